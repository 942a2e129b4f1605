package fe.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Esta clase contiene los procedimientos necesarios para el cálculo de los rangos para la validación del SAT
 */
public class SatValidator {

    private int decimales				= 2;

    static public void main(String[] args) throws Exception{
        DecimalFormat df	= new DecimalFormat("#,##0.00####");

        double base								= 1.1234;
        double tasaOCuota				= 0.16;
        double cantidad				= 14.16;
        double valorUnitario			= 13.66;

        SatValidator sv				= new SatValidator();
        SatValidator.Limites limI	= sv.getLimitesImporteImpuesto(base, tasaOCuota);
        SatValidator.Limites limC	= sv.getLimitesImporteConcepto(cantidad, valorUnitario);

        System.out.println();
        System.out.println("Valor: "+base*tasaOCuota);
        System.out.println("Limite inferior (impuesto): "+limI.getLimiteInferior());
        System.out.println("Limite superior (impuesto): "+limI.getLimiteSuperior());
        System.out.println();
        System.out.println("Valor: "+df.format(cantidad*valorUnitario));
        System.out.println("Limite inferior (concepto): "+df.format(limC.getLimiteInferior()));
        System.out.println("Limite superior (concepto): "+df.format(limC.getLimiteSuperior()));
    }

    public SatValidator() {

    }

    /**
     * Constructor
     * <br><br>
     * Parametro:
     * <ul><li>decimales	La cantidad de lugares decimales
     * </ul>
     */
    public SatValidator(int decimales) {
        if(decimales<0){
            throw new IllegalArgumentException("El valor no puede ser negativo");
        }

        this.decimales	= decimales;
    }

    /**
     * Este método obtiene los límites para el impuesto de un concepto
     * <br><br>
     * Parámetros:<br>
     * <ul><li>base			La base para el cálculo del impuesto
     * <li>tasaOCuota						La tasa o cuota para el cálculo del impuesto
     * </ul><br><br>
     * Regresa:<br>
     * El objeto con los límites
     */
    public Limites getLimitesImporteImpuesto(double base, double tasaOCuota){
        if(base<0 || tasaOCuota<0){
            throw new IllegalArgumentException("Los valores no pueden ser negativos");
        }

        int NumDecimalesBase 	= getLugaresDecimales(base);
        // The lower bound is the base less half a unit in its last decimal place, times the rate.
        // With base 1.1234 and rate 0.16: (1.1234-0.00005)*0.16 = 0.179736, truncated to 0.17.
        double li				= (base - Math.pow(10, -NumDecimalesBase)/2)*tasaOCuota;
        // Subtracting 1e-12 keeps the upper bound just below base plus half a unit.
        // (1.1234+0.00005)*0.16 is about 0.179752, and roundUp gives 0.18.
        double ls				= (base + Math.pow(10, -NumDecimalesBase)/2-Math.pow(10, -12))*tasaOCuota;

        // The tax limits always use 2 places, not the decimales field.
        li						= trunc(li, 2);
        ls						= roundUp(ls, 2);

        return this.new Limites(li, ls);
    }

    /**
     * Este método obtiene los límites para el importe del concepto
     * <br><br>
     * Parámetros:<br>
     * <ul><li>cantidad			La cantidad
     * <li>valorUnitario		El valor unitario
     * </ul><br><br>
     * Regresa:<br>
     * El objeto con los límites
     */
    public Limites getLimitesImporteConcepto(double cantidad, double valorUnitario){
        if(cantidad<0 || valorUnitario<0){
            throw new IllegalArgumentException("Los valores no pueden ser negativos");
        }

        int NumDecimalesCantidad 	= getLugaresDecimales(cantidad);
        int NumDecimalesValorUnitario 	= getLugaresDecimales(valorUnitario);

        // The lower bound is (cantidad minus half a unit)*(valorUnitario minus half a unit), each
        // in its own decimal places. With 14.16 and 13.66: 14.155*13.655 = 193.286525, truncated
        // to 193.28.
        double li					= (cantidad - Math.pow(10, -NumDecimalesCantidad)/2)*(valorUnitario - Math.pow(10, -NumDecimalesValorUnitario)/2);
        double ls					= (cantidad + Math.pow(10, -NumDecimalesCantidad)/2-Math.pow(10, -12))*(valorUnitario + Math.pow(10, -NumDecimalesValorUnitario)/2-Math.pow(10, -12));

        li							= trunc(li, decimales);
        ls							= roundUp(ls, decimales);

        return this.new Limites(li, ls);
    }

    private int getLugaresDecimales(double val){
        // Counts the value's own decimal places, never fewer than decimales.
        int decimalPlaces				= BigDecimal.valueOf(val).stripTrailingZeros().scale();

        return decimalPlaces<decimales? decimales:decimalPlaces;
    }

    private double trunc(double value, int places) {
        if(places<0){
            throw new IllegalArgumentException("El valor no puede ser negativo");
        }

        double div = Math.pow(10, places);
        // The cast to long cuts toward zero.
        return ((long)((value)*div))/div;
    }

    private double roundUp(double value, int places) {
        if(places<0){
            throw new IllegalArgumentException("El valor no puede ser negativo");
        }

        double div = Math.pow(10, places);
        return Math.ceil((value)*div)/div;
    }

    public int getDecimales() {
        return decimales;
    }

    public void setDecimales(int decimales) {
        if(decimales<0){
            throw new IllegalArgumentException("El valor no puede ser negativo");
        }

        this.decimales = decimales;
    }

    /**
     * Esta clase contiene los parámetros necesarios la validación de límites en el cálculo de impuesto
     */
    public class Limites {
        private double limiteInferior;
        private double limiteSuperior;

        public Limites(double limiteInferior, double limiteSuperior) {
            this.limiteInferior = limiteInferior;
            this.limiteSuperior = limiteSuperior;
        }

        public double getLimiteInferior() {
            return limiteInferior;
        }
        public void setLimiteInferior(double limiteInferior) {
            this.limiteInferior = limiteInferior;
        }
        public double getLimiteSuperior() {
            return limiteSuperior;
        }
        public void setLimiteSuperior(double limiteSuperior) {
            this.limiteSuperior = limiteSuperior;
        }
    }
}
