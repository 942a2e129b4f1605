/*
 * Empty serializable implementation of Aperak with no fields of its own.
 */
package fe.amece;

public class AperakData implements Aperak {
	private static final long serialVersionUID = 1L;
}
