package fe.sat.v33;

import java.io.Serializable;
import java.util.List;

/**
 * Impuestos de un concepto: sus traslados y retenciones.
 */
public interface ImpuestosConcepto extends Serializable {
	/**
	 * Either list is null in ImpuestosConceptoData until its setter runs.
	 */
	List<TrasladoConcepto> getTraslados();

	List<RetencionConcepto> getRetenciones();
}
