package fe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SatValidatorTest {

    private static void assertLimits(double li, double ls, SatValidator.Limites l) {
        assertEquals(li, l.getLimiteInferior(), 1e-9);
        assertEquals(ls, l.getLimiteSuperior(), 1e-9);
    }

    @Test
    public void limitsOfMainExample() {
        SatValidator sv = new SatValidator();
        assertLimits(0.17, 0.18, sv.getLimitesImporteImpuesto(1.1234, 0.16));
        assertLimits(193.28, 193.57, sv.getLimitesImporteConcepto(14.16, 13.66));
    }

    @Test
    public void valuesWithFewerPlacesThanDecimalesUseDecimales() {
        // 100 has 1 place: half unit at 2 places, (100 -+ 0.005)*0.16 = 15.9992..16.0008
        assertLimits(15.99, 16.01, new SatValidator().getLimitesImporteImpuesto(100, 0.16));
        SatValidator sv = new SatValidator(4);
        // 14.15995*13.65995 = 193.424209..., 14.16005*13.66005 = 193.426991...
        assertLimits(193.4242, 193.427, sv.getLimitesImporteConcepto(14.16, 13.66));
        assertLimits(0.17, 0.18, sv.getLimitesImporteImpuesto(1.1234, 0.16));
    }

    @Test
    public void negativeValuesAreRejected() {
        SatValidator sv = new SatValidator();
        assertThrows(IllegalArgumentException.class, () -> new SatValidator(-1));
        assertThrows(IllegalArgumentException.class, () -> sv.setDecimales(-1));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteImpuesto(-1, 0.16));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteImpuesto(1, -0.16));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteConcepto(-1, 1));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteConcepto(1, -1));
    }
}
