/*
 * Checks SatValidator's lower and upper limits for a tax amount (base times rate) and a concept
 * amount (quantity times unit price). Each input that moves is shifted down and up by half a unit
 * in its last decimal place, or in the configured places when it has fewer. The products are then
 * floored and ceiled, and the expected values show the tax rate itself never moves.
 */
package fe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SatValidatorTest {

    /**
     * Compares within 1e-9 because the limits are doubles.
     */
    private static void assertLimits(double li, double ls, SatValidator.Limites l) {
        assertEquals(li, l.getLimiteInferior(), 1e-9);
        assertEquals(ls, l.getLimiteSuperior(), 1e-9);
    }

    @Test
    public void limitsOfMainExample() {
        SatValidator sv = new SatValidator();
        // Only the base moves: 1.12335*0.16 = 0.179736 floors to 0.17, and 1.12345*0.16 = 0.179752
        // ceils to 0.18.
        assertLimits(0.17, 0.18, sv.getLimitesImporteImpuesto(1.1234, 0.16));
        // Both inputs move: 14.155*13.655 = 193.286525 floors to 193.28, and 14.165*13.665 =
        // 193.564725 ceils to 193.57.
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
    public void largeValuesAndExactLimits() {
        SatValidator sv = new SatValidator();
        // (1-0.005)*(25000000-0.005) = 24874999.995..., which floors to 24874999.99.
        assertLimits(24874999.99, 25125000.01, sv.getLimitesImporteConcepto(1, 25000000.00));
        // (150000000-0.005)*0.16 = 23999999.9992 floors to 23999999.99, and 24000000.0008 ceils to
        // 24000000.01.
        assertLimits(23999999.99, 24000000.01, sv.getLimitesImporteImpuesto(150000000.00, 0.16));
        // 12345678.9 has 1 place, not the characters of "1.23456789E7"
        assertLimits(18456789.94, 18580246.76, sv.getLimitesImporteConcepto(12345678.9, 1.5));
        // a 0% rate: 0.00 rounded up is 0.00
        assertLimits(0.0, 0.0, sv.getLimitesImporteImpuesto(1000.00, 0.0));
    }

    @Test
    public void negativeValuesAreRejected() {
        SatValidator sv = new SatValidator();
        // Each negative decimal count, amount, rate, quantity or price raises
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SatValidator(-1));
        assertThrows(IllegalArgumentException.class, () -> sv.setDecimales(-1));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteImpuesto(-1, 0.16));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteImpuesto(1, -0.16));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteConcepto(-1, 1));
        assertThrows(IllegalArgumentException.class, () -> sv.getLimitesImporteConcepto(1, -1));
    }
}
