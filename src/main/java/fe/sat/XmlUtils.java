/*
 * Maps values to and from XML attributes and child elements of JDOM trees. For each value it reads
 * the RegistroSat annotation on a named no-argument getter, which supplies the tag name, type,
 * numeric range, number or date format, regex pattern, length limits and whether a value is
 * required. Writing goes through getValidData, which normalizes, validates and formats a value and
 * returns a name and text pair, or null for an optional empty value; the setValidAttributte and
 * setValidElement overloads then attach that pair, while setAttributte runs a shorter check of its
 * own. Reading goes back through getAttributeValue and getElementValue, turning text into a
 * String, Double or Date by the annotation's tipo. Separately, utf8ToIso re-serializes a parsed
 * document under an ISO-8859-1 declaration.
 */
package fe.sat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

/**
 * The class has no fields, so one instance can serve any number of calls; every method reads its
 * rules from the annotation by reflection on each call.
 */
public class XmlUtils implements Serializable {

    /**
     * Sample run: builds comprobante data with currency key XXX and zero amounts, then checks the
     * subtotal against the getSubTotal annotation on DatosComprobante. Because the key is XXX it
     * asks for format CERO, so a numeric zero subtotal would be written as "0". The element is
     * discarded, so only a thrown exception is visible.
     */
    public static void main(String args[]) throws Exception {
        fe.sat.v33.DatosComprobanteData dc = new fe.sat.v33.DatosComprobanteData();
        dc.setMoneda(new fe.sat.v33.CatalogoData("XXX", "XXX"));
        dc.setDescuento(0.0);
        dc.setSubTotal(0.0);
        dc.setTotal(0.0);
        new XmlUtils().setValidAttributte(new org.jdom.Element("Comprobante"),
                                          dc.getSubTotal(),
                                          fe.sat.v33.DatosComprobante.class,
                                          "getSubTotal",
                                          "XXX".equals(dc.getMoneda().getClave()) ? RegistroSat.FORMATO_IMPORTE.CERO : null);
    }

    /**
     * Parses the XML text and writes it back with ISO-8859-1 as output encoding, returning the
     * result as a String. On any parse or output failure the stack trace is printed and the empty
     * string is returned instead of an exception.
     */
    public String utf8ToIso(String docIni) {
        String resp = "";
        try {
            org.jdom.input.SAXBuilder sax = new org.jdom.input.SAXBuilder();
            // external entities are not resolved
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The text is read as characters, whatever the platform's default charset. External
            // entities are switched off before parsing.
            Document doc = sax.build(new java.io.StringReader(docIni));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XMLOutputter xo = new XMLOutputter();
            // The encoding set here is written into the XML declaration and is also the charset
            // used to turn characters into bytes, which is why the bytes are decoded with that
            // same charset below.
            xo.setFormat(xo.getFormat().setEncoding("ISO-8859-1"));
            xo.output(doc, out);
            // The ISO-8859-1 bytes are read back as ISO-8859-1.
            resp = new String(out.toByteArray(), "ISO-8859-1");
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resp;
    }

    /**
     * Stream form of the conversion above: the returned stream holds the ISO-8859-1 bytes of the
     * re-serialized document. On any failure the stack trace is printed and an empty stream is
     * returned.
     */
    public InputStream utf8ToIso(InputStream docIniStream) {
        InputStream resp = new ByteArrayInputStream(new byte[0]);
        try {
            org.jdom.input.SAXBuilder sax = new org.jdom.input.SAXBuilder();
            // external entities are not resolved
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Reading from a byte stream lets the parser take the input encoding from the
            // document's own declaration or byte order mark.
            Document doc = sax.build(docIniStream);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XMLOutputter xo = new XMLOutputter();
            xo.setFormat(xo.getFormat().setEncoding("ISO-8859-1"));
            xo.output(doc, out);
            // The bytes are handed back as written, so a reader must decode them as ISO-8859-1,
            // the charset named in their declaration.
            resp = new ByteArrayInputStream(out.toByteArray());
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resp;
    }

    /**
     * Same as the five-argument form, with whitespace normalization switched on.
     */
    public void setAttributte(org.jdom.Element e, Object val, String clase,
                              String metodo) throws ComprobanteException {
        setAttributte(e, val, clase, metodo, true);
    }

    /**
     * Writes val into attribute rs.nombre() of e after checks driven by the RegistroSat annotation
     * on method metodo of class clase. Unlike getValidData, it does not check obligatorio or
     * patron and never skips. A null val becomes the empty string and is still written unless the
     * min length rejects it; with min 1, null throws TamanoMinimoComprobanteException. The method
     * must carry the annotation, since without it rs is null and a later use throws
     * NullPointerException.
     */
    public void setAttributte(org.jdom.Element e, Object val, String clase, String metodo,
                              boolean normalize) throws ComprobanteException {
        try {
            // The plain toString text is only a starting point for numbers and dates; it is
            // replaced below by formatted text when the annotation gives a format.
            String valor = val == null ? "" : val.toString().trim();
            if (normalize && val != null) {
                // getTextNormalize trims the text and collapses each internal run of whitespace to
                // one space, so "  a   b " becomes "a b". The throwaway element exists only to
                // reach that routine.
                valor =
                        new org.jdom.Element("Vacio").addContent(valor).getTextNormalize();
            }
            // getDeclaredMethod with no parameter types finds only a no-argument method declared
            // directly in clase, not one inherited from a superclass or interface.
            RegistroSat rs =
                    Class.forName(clase).getDeclaredMethod(metodo).getAnnotation(RegistroSat.class);
            // Strings skip every type check and go straight to the length rules; only other
            // objects are range-checked and formatted.
            if (val != null && !(val instanceof String)) {
                // A value counts as numeric if it is a Number or if the annotation declares tipo
                // 1; in either case its text must parse as a double.
                if (val instanceof Number || rs.tipo() == 1) {
                    // A negative valorMin turns the lower bound off. With valorMin 0 and val -1.5,
                    // the check fails. Because the throw sits inside the try, the catch below
                    // rethrows it as FormatoComprobanteException with the not-a-valid-number text
                    // followed by the range message.
                    if (rs.valorMin() >= 0) {
                        try {
                            if (Double.parseDouble(valor) < rs.valorMin())
                                throw new FormatoComprobanteException("El attributo " +
                                                                      metodo.replaceAll("get",
                                                                                        "") +
                                                                      " en " + clase +
                                                                      " no puede ser menor a " +
                                                                      rs.valorMin());
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no es un número válido\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                    // The upper bound follows the same pattern: a negative valorMax disables it,
                    // and both range and parse failures leave as FormatoComprobanteException.
                    if (rs.valorMax() >= 0) {
                        try {
                            if (Double.parseDouble(valor) > rs.valorMax())
                                throw new FormatoComprobanteException("El attributo " +
                                                                      metodo.replaceAll("get",
                                                                                        "") +
                                                                      " en " + clase +
                                                                      " no puede ser mayor a " +
                                                                      rs.valorMax());
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no es un número válido\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                    // With format ###0.00, 12.5 becomes "12.50"; the length rules further down
                    // then measure the formatted text, not the raw toString.
                    if (rs.formato() != null && !rs.formato().equals("")) {
                        DecimalFormat df = new DecimalFormat(rs.formato());
                        try {
                            // DecimalFormat.format accepts only Number values. A tipo 1 value of
                            // another class can pass the range checks if its text parses, but it
                            // fails here with IllegalArgumentException, reported as a format
                            // error.
                            valor = df.format(val);
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no cumple el formato " +
                                                                  rs.formato() + "\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                } else if (val instanceof java.util.Date) {
                    // Dates are formatted only when a pattern is given; without one, the
                    // Date.toString text is kept and measured by the length rules.
                    if (rs.formato() != null && !rs.formato().equals("")) {
                        java.text.SimpleDateFormat sdf =
                            new java.text.SimpleDateFormat(rs.formato());
                        try {
                            valor = sdf.format(val);
                            // A 24-character result gets a colon before its last two characters,
                            // which turns a trailing offset such as -0600 into -06:00. The test
                            // looks only at length, so any 24-character output is changed the same
                            // way.
                            if (valor.length() == 24)
                                valor =
                                        valor.substring(0, 22) + ":" + valor.substring(22);
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no cumple el formato " +
                                                                  rs.formato() + "\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                } else {
                    // Any non-null object that is not a String, Number or Date and is not
                    // annotated tipo 1 is rejected outright.
                    throw new FormatoComprobanteException("El attributo " +
                                                          metodo.replaceAll("get", "") + " en " +
                                                          clase +
                                                          " no cumple los formatos tipo Texto, Numérico o Fecha");
                }
            }
            // A negative min or max turns that limit off. Both limits are inclusive: with min 1
            // and max 3, lengths 1 to 3 pass.
            if (rs.min() >= 0 && valor.length() < rs.min()) {
                throw new TamanoMinimoComprobanteException("El attributo " +
                                                           metodo.replaceAll("get", "") +
                                                           " en " + clase +
                                                           " debe medir mas que " + rs.min() +
                                                           ", valor: '" + valor + "'");
            } else if (rs.max() >= 0 && valor.length() > rs.max()) {
                throw new TamanoMaximoComprobanteException("El attributo " +
                                                           metodo.replaceAll("get", "") +
                                                           " en " + clase +
                                                           " debe medir menos que " + rs.max() +
                                                           ", valor: '" + valor + "'");
            } else if (rs.nombre().equals("")) {
                throw new ComprobanteException("Nombre de Tag xml no especificado para el attributo " +
                                               metodo.replaceAll("get", "") + " en " + clase +
                                               " debe medir menos que " + rs.max() + ", valor: '" +
                                               valor + "'");
            } else {
                // setAttribute replaces any attribute of the same name already on e.
                e.setAttribute(rs.nombre(), valor);
            }
        } catch (ClassNotFoundException ex) {
            // Reflection lookup failures are rewrapped with the exception class name and message;
            // the validation exceptions thrown above leave as thrown.
            throw new ComprobanteException(ex.getClass().getName() + " - " + ex.getMessage());
        } catch (NoSuchMethodException ex) {
            throw new ComprobanteException(ex.getClass().getName() + " - " + ex.getMessage());
        }
    }

    /**
     * Resolves the class by name and hands off to the four-argument Class overload; an unknown
     * class name becomes a ComprobanteException.
     */
    public void setValidAttributte(org.jdom.Element e, Object val, String clase,
                                   String metodo) throws ComprobanteException {
        try {
            setValidAttributte(e, val, Class.forName(clase), metodo);
        } catch (ClassNotFoundException ex) {
            throw new ComprobanteException(ex.getClass().getName() + " - " + ex.getMessage());
        }
    }

    /**
     * Validates through the three-argument getValidData but writes under the given name instead of
     * the annotation's nombre. The annotation still needs a non-empty nombre, or validation
     * throws. Nothing is written when the value is optional and empty.
     */
    public void setValidAttributte(org.jdom.Element e, Object val, Class<?> clase, String metodo,
                                   String name) throws ComprobanteException {
        Valor valor = getValidData(val, clase, metodo);
        if (valor != null) {
            e.setAttribute(name, valor.getValue());
        }
    }

    /**
     * Passes a null varargs array, so no amount format override applies and the annotation's own
     * formato is used.
     */
    public void setValidAttributte(org.jdom.Element e, Object val, Class<?> clase,
                                   String metodo) throws ComprobanteException {
        setValidAttributte(e, val, clase, metodo, true, null);
    }

    /**
     * Lets a caller fix the number of decimals. Only the first element of fi is read, and a single
     * null element behaves like no override, as in the sample run when the currency key is not
     * XXX.
     */
    public void setValidAttributte(org.jdom.Element e, Object val, Class<?> clase, String metodo,
                                   RegistroSat.FORMATO_IMPORTE... fi) throws ComprobanteException {
        setValidAttributte(e, val, clase, metodo, true, fi);
    }

    /**
     * When getValidData returns null, meaning an optional value with empty text, the attribute is
     * left out entirely rather than written empty.
     */
    public void setValidAttributte(org.jdom.Element e, Object val, Class<?> clase, String metodo,
                                   boolean normalize,
                                   RegistroSat.FORMATO_IMPORTE... fi) throws ComprobanteException {
        Valor valor = getValidData(val, clase, metodo, normalize, fi);
        if (valor != null) {
            e.setAttribute(valor.getName(), valor.getValue());
        }
    }

    /**
     * Uses the same validation as attributes, but the value becomes the text of a new child
     * element named by the annotation; nothing is added for an optional empty value.
     */
    public void setValidElement(org.jdom.Element e, Object val, Class<?> clase,
                                String metodo) throws ComprobanteException {
        Valor valor = getValidData(val, clase, metodo);
        if (valor != null) {
            // The child takes e's namespace, which is also where getElementValue looks for it.
            // Children are appended after existing ones, so call order sets document order.
            e.addContent(new org.jdom.Element(valor.getName(),
                                              e.getNamespace()).addContent(valor.getValue()));
        }
    }

    /**
     * Reads the attribute named by the annotation on metodo.
     */
    public Object getAttributeValue(org.jdom.Element elemento, Class<?> clase,
                                    String metodo) throws Exception {
        return getAttributeValue(elemento, clase, metodo, null);
    }

    /**
     * Reverses the writers: takes the attribute named by nombre, or by the annotation when nombre
     * is null, and converts its text by rs.tipo(). Tipo 0 keeps the String, 1 gives a Double and 2
     * parses a Date with rs.formato(). A missing attribute, an empty string under tipo 1, or any
     * other tipo returns null. Reflection and date parse errors propagate unchanged.
     */
    public Object getAttributeValue(org.jdom.Element elemento, Class<?> clase, String metodo,
                                    String nombre) throws Exception {
        Object o = null;
        RegistroSat rs = clase.getDeclaredMethod(metodo).getAnnotation(RegistroSat.class);
        Object obj = nombre == null ? elemento.getAttributeValue(rs.nombre()) : elemento.getAttributeValue(nombre);
        if (obj != null) {
            if (rs.tipo() != 0) {
                if (rs.tipo() == 1) {
                    if (obj != null && !"".equals(obj))
                        try {
                            // An unparsable number such as "abc" yields 0.0 instead of an
                            // exception.
                            o = Double.parseDouble(obj.toString());
                        } catch (NumberFormatException ex) {
                            o = 0D;
                        }
                } else if (rs.tipo() == 2) {
                    // A date cannot be read back without the pattern used to write it, so a tipo 2
                    // annotation without formato is an error.
                    if (rs.formato() == null || "".equals(rs.formato())) {
                        throw new ComprobanteException("No hay formato definido en la interface [" +
                                                       clase.getName() +
                                                       ".class] para recuperar la fecha");
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat(rs.formato());
                    // SimpleDateFormat.parse reads from the start of the text and need not consume
                    // all of it, so trailing text after a valid prefix is ignored. Text with no
                    // valid prefix throws ParseException.
                    o = sdf.parse(obj.toString());
                }
            } else {
                o = obj;
            }
        }
        return o;
    }

    /**
     * Reads the text of the child named by the annotation in the parent's namespace and converts
     * it like getAttributeValue. A missing child returns null. An empty child under tipo 1 fails
     * to parse and yields 0.0, and tipo 0 returns the text as a String.
     */
    public Object getElementValue(org.jdom.Element elemento, Class<?> clase,
                                  String metodo) throws Exception {
        Object o = null;
        RegistroSat rs = clase.getDeclaredMethod(metodo).getAnnotation(RegistroSat.class);
        // getChild returns only the first matching child, so repeated elements yield just the
        // first one's text.
        if (elemento.getChild(rs.nombre(), elemento.getNamespace()) != null) {
            Object obj = elemento.getChild(rs.nombre(), elemento.getNamespace()).getText();
            if (obj != null) {
                if (rs.tipo() != 0) {
                    if (rs.tipo() == 1) {
                        try {
                            o = Double.parseDouble(obj.toString());
                        } catch (NumberFormatException ex) {
                            o = 0D;
                        }
                    } else if (rs.tipo() == 2) {
                        if (rs.formato() == null || "".equals(rs.formato())) {
                            throw new ComprobanteException("No hay formato definido en la interface [" +
                                                           clase.getName() +
                                                           ".class] para recuperar la fecha");
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat(rs.formato());
                        o = sdf.parse(obj.toString());
                    }
                } else {
                    o = obj.toString();
                }
            }
        }
        return o;
    }

    /**
     * Returns only the annotation's nombre for a class given by name. Every failure, including a
     * method without the annotation, is rethrown as a ComprobanteException carrying only the
     * original message.
     */
    public String getNombreAnotacion(String clase,
                                     String metodo) throws ComprobanteException {
        String nombre = "";
        try {
            RegistroSat rs =
                Class.forName(clase).getDeclaredMethod(metodo).getAnnotation(RegistroSat.class);
            nombre = rs.nombre();
        } catch (Exception ex) {
            throw new ComprobanteException(ex.getMessage());
        }
        return nombre;
    }

    /**
     * Validates with normalization on and no amount format override.
     */
    public Valor getValidData(Object val, Class<?> clase,
                              String metodo) throws ComprobanteException {
        return getValidData(val, clase, metodo, true);
    }

    /**
     * Turns val into the text to write plus the tag name from the annotation, or returns null when
     * the value is optional and its text is empty. The steps run in a fixed order: normalize;
     * range checks and number or date formatting; required check; regex pattern; length limits;
     * name check. So the pattern and lengths apply to the formatted text; with override DOS, 7
     * becomes "7.00" before they are checked.
     */
    public Valor getValidData(Object val, Class<?> clase, String metodo, boolean normalize,
                              RegistroSat.FORMATO_IMPORTE... fi) throws ComprobanteException {
        Valor myValue = null ;
        try {
            // Null becomes the empty string, which the required check below either rejects or
            // turns into a null return.
            String valor = val == null ? "" : val.toString().trim();
            if (normalize && valor != null) {
                valor =
                        new org.jdom.Element("Vacio").addContent(valor).getTextNormalize();
            }
            RegistroSat rs = clase.getDeclaredMethod(metodo).getAnnotation(RegistroSat.class);
            if (val != null && !(val instanceof String)) {
                if (val instanceof Number || rs.tipo() == 1) {
                    if (val != null && rs.valorMin() >= 0) {
                        try {
                            if (Double.parseDouble(valor) < rs.valorMin())
                                throw new FormatoComprobanteException("El attributo " +
                                                                      metodo.replaceAll("get",
                                                                                        "") +
                                                                      " en " + clase +
                                                                      " no puede ser menor a " +
                                                                      rs.valorMin());
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no es un número válido\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                    if (val != null && rs.valorMax() >= 0) {
                        try {
                            if (Double.parseDouble(valor) > rs.valorMax())
                                throw new FormatoComprobanteException("El attributo " +
                                                                      metodo.replaceAll("get",
                                                                                        "") +
                                                                      " en " + clase +
                                                                      " no puede ser mayor a " +
                                                                      rs.valorMax());
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no es un número válido\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                    // A non-null first element of fi replaces rs.formato() for numbers. CERO gives
                    // ###0, so 0.0 becomes "0"; CUATRO writes 1.5 as "1.5000".
                    if (fi != null && fi.length > 0 && fi[0] != null) {
                        // Default for any FORMATO_IMPORTE constant not listed below: at least two
                        // and at most six decimals, so 1.5 gives "1.50" and 3.14159265 gives
                        // "3.141593".
                        String format = "###0.00####";
                        switch (fi[0]) {
                            case CERO:
                                format = "###0";
                                break;
                            case UNO:
                                format = "###0.0";
                                break;
                            case DOS:
                                format = "###0.00";
                                break;
                            case TRES:
                                format = "###0.000";
                                break;
                            case CUATRO:
                                format = "###0.0000";
                                break;
                        }
                        DecimalFormat df = new DecimalFormat(format);
                        try {
                            // These patterns have no grouping separator, so under DOS 1234567
                            // prints as "1234567.00" with no thousands separators.
                            valor = df.format(val);
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no cumple el formato " +
                                                                  rs.formato() + "\r\n" +
                                                                  ex.getMessage());
                        }
                    } else if (rs.formato() != null && !rs.formato().equals("")) {
                        // Without an override, the annotation's formato is used if present;
                        // otherwise the plain toString text stays.
                        DecimalFormat df = new DecimalFormat(rs.formato());
                        if (val != null) {
                            try {
                                valor = df.format(val);
                            } catch (Exception ex) {
                                throw new FormatoComprobanteException("El attributo " +
                                                                      metodo.replaceAll("get",
                                                                                        "") +
                                                                      " en " + clase +
                                                                      " no cumple el formato " +
                                                                      rs.formato() + "\r\n" +
                                                                      ex.getMessage());
                            }
                        }
                    }
                } else if (val instanceof java.util.Date) {
                    // Date handling matches setAttributte, including the colon inserted into a
                    // 24-character result.
                    if (rs.formato() != null && !rs.formato().equals("")) {
                        java.text.SimpleDateFormat sdf =
                            new java.text.SimpleDateFormat(rs.formato());
                        try {
                            valor = sdf.format(val);
                            if (valor.length() == 24)
                                valor =
                                        valor.substring(0, 22) + ":" + valor.substring(22);
                        } catch (Exception ex) {
                            throw new FormatoComprobanteException("El attributo " +
                                                                  metodo.replaceAll("get", "") +
                                                                  " en " + clase +
                                                                  " no cumple el formato " +
                                                                  rs.formato() + "\r\n" +
                                                                  ex.getMessage());
                        }
                    }
                } else {
                    throw new FormatoComprobanteException("El attributo " +
                                                          metodo.replaceAll("get", "") + " en " +
                                                          clase +
                                                          " no cumple los formatos tipo Texto, Numérico o Fecha");
                }
            }
            // A required value must have non-blank text after formatting; an optional blank value
            // ends validation here and returns null, so writers skip it.
            if (rs.obligatorio()) {
                if (valor == null || valor.trim().equals("")) {
                    throw new ObligatorioComprobanteException("El attributo " +
                                                              metodo.replaceAll("get", "") +
                                                              " en " + clase +
                                                              " no puede ser nulo");
                }
            } else {
                if (valor == null || valor.trim().equals("")) {
                    return myValue;
                }
            }
            // matches() requires the whole text to fit: "[0-9]{5}" accepts "12345" but rejects
            // "1234" and "123456". The pattern is compiled on every call.
            if (rs.patron() != null && !rs.patron().equals("") &&
                !Pattern.compile(rs.patron()).matcher(valor).matches()) {
                throw new PatronComprobanteException("El attributo " + metodo.replaceAll("get", "") +
                                                     " [" + (valor != null ? valor : "") + "]  en " +
                                                     clase + " no cumple con el patron " +
                                                     rs.patron());
            }
            // Same inclusive limits as in setAttributte, with a negative min or max disabling that
            // check.
            if (rs.min() >= 0 && valor.length() < rs.min()) {
                throw new TamanoMinimoComprobanteException("El attributo " +
                                                           metodo.replaceAll("get", "") +
                                                           " en " + clase +
                                                           " debe medir mas que " + rs.min() +
                                                           ", valor: '" + valor + "'");
            } else if (rs.max() >= 0 && valor.length() > rs.max()) {
                throw new TamanoMaximoComprobanteException("El attributo " +
                                                           metodo.replaceAll("get", "") +
                                                           " en " + clase +
                                                           " debe medir menos que " + rs.max() +
                                                           ", valor: '" + valor + "'");
            } else if (rs.nombre().equals("")) {
                throw new ComprobanteException("Nombre de Tag xml no especificado para el attributo " +
                                               metodo.replaceAll("get", "") + " en " + clase +
                                               " debe medir menos que " + rs.max() + ", valor: '" +
                                               valor + "'");
            } else {
                // The pair carries the annotation's tag name and the final text; callers decide
                // whether it becomes an attribute or a child element.
                myValue = new Valor(rs.nombre(), valor);
            }
        } catch (NoSuchMethodException ex) {
            // Only a missing method is rewrapped here; validation exceptions from the checks above
            // leave unchanged.
            throw new ComprobanteException(ex.getClass().getName() + " - " + ex.getMessage());
        }
        return myValue;
    }

    /**
     * Holds an XML name and its text. As a non-static inner class, each instance also keeps a
     * reference to the XmlUtils that created it.
     */
    private class Valor {
        private String name ;
        private String value ;

        /**
         * Being private, this constructor can only be called from code in XmlUtils, which here
         * means getValidData.
         */
        private Valor(String name , String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
