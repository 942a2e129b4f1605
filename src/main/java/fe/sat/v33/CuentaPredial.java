/*
 * Declares the one attribute of a predial account node: a required Numero of 1 to 150 characters.
 */
package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Nodo cfdi:CuentaPredial de un concepto.
 */
public interface CuentaPredial extends Serializable
{
    @RegistroSat(nombre = "Numero", obligatorio = true, min = 1, max = 150)
    String getNumero();
}
