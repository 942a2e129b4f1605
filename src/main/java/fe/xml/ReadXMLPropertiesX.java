package fe.xml;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Lee pares clave/valor de un archivo XML de configuración, de la forma
 * &lt;elemento&gt;&lt;tag key="..." value="..."/&gt;...&lt;/elemento&gt;.
 */
public class ReadXMLPropertiesX {
	private Document doc;

	public ReadXMLPropertiesX(String file) throws Exception {
		SAXBuilder sax = new SAXBuilder();
		// Any DOCTYPE is refused, so the file cannot pull in external entities, and a file that
		// has one fails to build.
		sax.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		doc = sax.build(new File(file));
	}

	/**
	 * Regresa los pares key/value de los hijos tag del elemento (la raíz o el primero de ese
	 * nombre dentro de ella; una "/" inicial se ignora), o null si no existe el elemento.
	 */
	public Map getValuesMap(String element, String tag) {
		String nombre = element.startsWith("/") ? element.substring(1) : element;
		Element e = doc.getRootElement();
		if (!nombre.equals(e.getName())) {
			// Searches the whole subtree, not only direct children, and the first match in
			// document order wins.
			Iterator<?> it = e.getDescendants(new org.jdom.filter.ElementFilter(nombre));
			if (!it.hasNext())
				return null;
			e = (Element) it.next();
		}
		Map<String, String> map = new HashMap<String, String>();
		for (Object o : e.getChildren(tag)) {
			Element m = (Element) o;
			// A repeated key keeps the last value. A tag without a key attribute is stored under a
			// null key.
			map.put(m.getAttributeValue("key"), m.getAttributeValue("value"));
		}
		return map;
	}
}
