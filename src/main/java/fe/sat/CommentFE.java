package fe.sat;

import java.io.Serializable;

/**
 * Comentario que sólo se imprime: va en la copia impresa del comprobante, no en el XML del SAT.
 */
public class CommentFE implements Serializable {
    private static final long serialVersionUID = 1L;

    private String comment;

    public CommentFE() {
    }

    public CommentFE(String comment) {
        this.comment = comment;
    }

    /**
     * This annotation controls how comentarios in ComprobanteXML3_3 writes each comment into the
     * printed copy.
     */
    @RegistroSat(nombre = "Comment", obligatorio = false)
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
