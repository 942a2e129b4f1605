package fe.sat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe el nodo o atributo SAT que representa un getter: su nombre en el XML, si es
 * obligatorio, su tipo (0 texto, 1 número, 2 fecha) y sus límites. Un límite negativo no se
 * aplica.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RegistroSat {

    /**
     * Formato de un importe: la posición de la constante es el número de decimales.
     */
    public enum FORMATO_IMPORTE { CERO, UNO, DOS, TRES, CUATRO }

    String nombre() default "";

    boolean obligatorio() default false;

    int tipo() default 0;

    /**
     * valorMin and valorMax are double bounds, while min and max are int limits. -1 disables each
     * one.
     */
    double valorMin() default -1;

    double valorMax() default -1;

    int min() default -1;

    int max() default -1;

    /**
     * An empty formato or patron means none is given.
     */
    String formato() default "";

    String patron() default "";
}
