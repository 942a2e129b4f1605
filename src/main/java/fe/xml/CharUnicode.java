package fe.xml;

/**
 * Codifica texto para XML con sólo caracteres ASCII.
 */
public class CharUnicode {

	/**
	 * Cambia cada carácter fuera de ASCII por su referencia numérica XML: "año" da "a&amp;#241;o".
	 */
	public String getTextEncoded(String text) {
		StringBuilder sb = new StringBuilder();
		// Goes by code points, not chars, so a surrogate pair becomes a single reference: U+1F600
		// gives &#128512;.
		text.codePoints().forEach(c -> {
			if (c < 128)
				sb.append((char) c);
			else
				sb.append("&#").append(c).append(';');
		});
		return sb.toString();
	}
}
