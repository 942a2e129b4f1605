/*
 * Drives the creation of one CFDI 3.3 invoice from a ComprobanteData. It runs the caller's
 * GenComprobante hooks around each stage, builds the XML through ComprobanteXML3_3 and validates
 * it against the schema. It then assigns serie and folio, adds addendas, seals the invoice and,
 * for GenComprobanteCfdi callers, attaches the stamp. Every public genCFD overload stores its
 * extra arguments in fields (foliador, jar, clase, sysMap) and ends in the private genCFD, which
 * signs with in-memory certificate and key bytes or with the keystore named in feConfig.xml. The
 * root path, config map, keystore name and passwords are static, so all instances share them and
 * the last instance to set one wins.
 */
package fe.sat.v33;

import fe.amece.Aperak;
import fe.amece.AperakData;
import fe.amece.v33.Addenda;
import fe.amece.v33.AddendaData;
import fe.folios.FoliadorException;
import fe.folios.SeriesFolios;
import fe.sat.XmlPrint;
import fe.sat.complementos.ECBComplementoData;
import fe.schema.FESchema;
import fe.xml.ReadXMLPropertiesX;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Document;

public class GenComprobanteDefault3_3 {
	private ComprobanteXML3_3 xml;
	private SeriesFolios foliador;
	/**
	 * Keystore file name relative to rootPath; filled from the keystore entry of feConfig.xml and
	 * empty until then.
	 */
	private static String store = "";
	private static String storePass = "STORE_PASSWORD";
	private static String keyPass   = "KEY_PASSWORD";
	private static String rootPath = "config/";
	/**
	 * Entries of the /GenComprobanteDefault section of feConfig.xml; stays null if the file is
	 * absent and is loaded at most once for the whole class.
	 */
	private static Map<String, String> map;
	private Connection conn;
	private AperakData aperak;
	private GenComprobante gen;
	private boolean printXmlEnabled = false;
	/**
	 * jar, clase and sysMap are set only by the genCFD overloads that take them; a non-empty clase
	 * sends addendas through the class-loading genAddenda call.
	 */
	private String jar = "";
	private String clase = "";
	private java.util.HashMap<String, ClassLoader> sysMap;
	private boolean use = true;
	private XmlPrint xmlP;
	/**
	 * Handed to each new ComprobanteXML3_3 before it is used.
	 */
	private boolean increment = true;
	private boolean  validateSchema = true;

	/**
	 *
	 * @param flag 		Si es true se usa el foliador pero si el XML trae
	 * un folio definido no lo usa. Si es false, no usa el foliador.
	 */
	public void setUseFoliador(boolean flag){
		use = flag;
	}

	public boolean getUseFoliador(){
		return use;
	}

	public GenComprobanteDefault3_3(Connection conn) throws Exception {
		this.conn = conn;
		init();
	}

	public GenComprobanteDefault3_3(Connection conn, boolean increment) throws Exception {
		this.conn = conn;
		this.setIncrement(increment);
		init();
	}

	public GenComprobanteDefault3_3(Connection conn, XmlPrint xmlP) throws Exception {
		this.xmlP = xmlP;
		this.conn = conn;
		init();
	}

	public GenComprobanteDefault3_3(Connection conn, String rootPath) throws Exception{
		this.conn = conn;
		// setRootPath runs before init so feConfig.xml is looked for under the new root, unless an
		// earlier instance already loaded the map.
		this.setRootPath(rootPath);
		init();
	}

	public GenComprobanteDefault3_3(Connection conn, String rootPath, boolean increment) throws Exception{
		this.conn = conn;
		this.setIncrement(increment);
		this.setRootPath(rootPath);
		init();
	}


	public GenComprobanteDefault3_3(Connection conn, String rootPath, XmlPrint xmlP) throws Exception{
		this.xmlP = xmlP;
		this.conn = conn;
		this.setRootPath(rootPath);
		init();
	}

	/**
	 * Reads feConfig.xml under rootPath only while the map is still null and the file exists; a
	 * missing file leaves store empty and the password defaults in place.
	 */
	private static void init() throws Exception{
		if(map == null && new File(rootPath+"feConfig.xml").exists()){
			ReadXMLPropertiesX rxml = new ReadXMLPropertiesX(rootPath+"feConfig.xml");
			map = (Map<String, String>)rxml.getValuesMap("/GenComprobanteDefault", "map");

			if(map != null){
				store = map.get("keystore");
			}
		}
	}

	public void setRootPath(String rootPath){
		// Adds a trailing slash unless the path is empty or already has one, e.g. "conf" becomes
		// "conf/" while "" stays "", so rootPath + file name resolves either way; the value is
		// static and affects every instance.
		if(!rootPath.equals("") && !rootPath.endsWith("/"))
			rootPath += "/";

		GenComprobanteDefault3_3.rootPath = rootPath;
	}

	public String getRootPath(){
		return rootPath;
	}

	public void genCFD(ComprobanteData cd, GenComprobante gen, SeriesFolios foliador) throws Exception{
		this.foliador = foliador;
		genCFD(cd, gen, false);
	}

	public void genCFD(ComprobanteData cd, GenComprobante gen, SeriesFolios foliador, byte[] cerb, byte[] keyb) throws Exception{
		this.foliador = foliador;
		genCFD(cd, gen, false, cerb, keyb);
	}

	public void setFoliador (SeriesFolios foliador){
		this.foliador=foliador;
	}

	public void genCFD(ComprobanteData cd, GenComprobante gen) throws Exception {
		genCFD(cd, gen, false);
	}

	public void genCFD(ComprobanteData cd, GenComprobante gen, byte[] cerb, byte[] keyb) throws Exception {
		genCFD(cd, gen, false, cerb, keyb);
	}


	/**
	 * Stores the foliador and class-loading settings, then continues through the plain
	 * two-argument genCFD.
	 */
	public void genCFD(ComprobanteData cd, GenComprobante gen, String jar, String clase, java.util.HashMap<String, ClassLoader> sysMap,SeriesFolios foliador) throws Exception{
		this.foliador = foliador;
		genCFD(cd, gen, jar, clase, sysMap);
	}

	public void genCFD(ComprobanteData cd, GenComprobante gen, String jar, String clase, java.util.HashMap<String, ClassLoader> sysMap) throws Exception{
		this.jar = jar;
		this.clase = clase;
		this.sysMap = sysMap;
		genCFD(cd, gen);
	}

	@Deprecated
	public void genCFD(ComprobanteData cd, GenComprobante gen, boolean produccion, String jar, String clase, java.util.HashMap<String, ClassLoader> sysMap,SeriesFolios foliador) throws Exception{
		this.foliador = foliador;
		genCFD(cd, gen, produccion, jar, clase, sysMap);
	}

	@Deprecated
	public void genCFD(ComprobanteData cd, GenComprobante gen, boolean produccion, String jar, String clase, java.util.HashMap<String, ClassLoader> sysMap) throws Exception{
		this.jar = jar;
		this.clase = clase;
		this.sysMap = sysMap;
		genCFD(cd, gen, produccion);
	}

	@Deprecated
	public void genCFD(ComprobanteData cd, GenComprobante gen, boolean produccion) throws Exception {
		genCFD(cd, gen, produccion, null, null);
	}

	public void genCFD(ComprobanteData cd, GenComprobante gen, byte[] cerb, byte[] keyb, boolean produccion) throws Exception{
		genCFD(cd, gen, produccion, cerb, keyb);
	}

	/**
	 * Returns without an exception when the before-process hook refuses, or when the base XML,
	 * folios or seal fail; those three failures only print a message to standard output. Failures
	 * after sealing (no stamp, doDespuesCFDOk returning false) are thrown instead.
	 */
	private void genCFD(ComprobanteData cd, GenComprobante gen, boolean produccion, byte[] cerb, byte[] keyb) throws Exception {
		this.gen=gen;
		boolean continuar = false;

		/**
		 * Este metodo nos brinda la posibilidad de modificar los atributos y en un momento
		 * dado decidir si la creación del comprobante continua o se rechaza
		 */
		continuar = gen.doAntesDelProceso_Continuar(cd);
		if (continuar){
			String tserie = cd.getDatosComprobante().getSerieErp();
			// Dashes are stripped from the ERP folio, e.g. "A-0012" becomes "A0012".
			String tfolio = cd.getDatosComprobante().getFolioErp().replaceAll("-", "");
			String folio = cd.getDatosComprobante().getFolio();
			// With no folio in the data, the useFoliador entry of feConfig.xml decides (YES in any
			// case); the result stays in the use field for later calls, and the entry must exist
			// whenever the map was loaded.
			if(map != null && use && (folio == null || "".equals(folio.trim()))){
				use = map.get("useFoliador").toUpperCase().equals("YES");
			}
			// A default foliador is built only when none was supplied, the foliador is in use and
			// the data brings no folio; it starts from the ERP serie and folio.
			if(foliador == null && use && (folio == null || "".equals(folio.trim()))){
				foliador = getFoliadorDefault(cd);
				foliador.setSerie(tserie, tfolio, tserie);
			}

			xml = new ComprobanteXML3_3(rootPath, gen, xmlP);
			xml.setIncrement(this.increment);
			// Defaults to now unless the data carries its own date.
			Date fecha = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			SimpleDateFormat dfy = new SimpleDateFormat("yyyy");

			if(cd.getDatosComprobante().getFecha() != null && !"".equals(cd.getDatosComprobante().getFecha()))
				try{
					fecha = cd.getDatosComprobante().getFecha();
				}catch(Exception e){
				}

			if (xml.genBaseComprobante(cd, tserie, tfolio)){
				if (printXmlEnabled)
					System.out.println(xml.getDocumentAsText());

				// FESchema reads the schemas from rootPath + "schema/"; setValidateSchema(false)
				// skips this step.
				if(validateSchema){
					FESchema schema = new FESchema(rootPath+"schema/");
					schema.validate(xml.getW3CDocument());
				}

				gen.doOnDespuesDeValidadorSchema(cd);

				String anoAp = "", noAp = "";
				boolean foliado = false;
				// Account statements put the year of fecha in both anoAp and noAp (e.g. "2018" for
				// a 2018 date), an empty serie and the account number of the first complemento as
				// folio, and pass false where other invoices pass use; that complemento must be an
				// ECBComplementoData.
				if(cd.getDatosComprobante().getEsEdoCta()){
					anoAp = dfy.format(fecha);
					noAp = dfy.format(fecha);
					// In-memory certificate and key bytes take precedence; only when either one is
					// null is the keystore at rootPath + store opened with the stored passwords.
					if(cerb != null && keyb != null){
						foliado = xml.genFoliosComprobante(cd, 
								foliador, 
								"",
								""+((ECBComplementoData)cd.getComplementos().get(0)).getNumeroCuenta(), 
								fecha,
								cerb, keyb,
								false,
								anoAp,
								noAp);
					}else{
						foliado = xml.genFoliosComprobante(cd, 
								foliador, 
								"",
								""+((ECBComplementoData)cd.getComplementos().get(0)).getNumeroCuenta(), 
								fecha,
								rootPath + store, storePass, keyPass,
								false,
								anoAp,
								noAp);
					}

				}else{
					// Other invoices keep anoAp and noAp empty and use the data's own folio when
					// present, else the cleaned ERP folio.
					if(cerb != null && keyb != null){
						foliado = xml.genFoliosComprobante(
								cd, 
								foliador, 
								tserie, 
								(cd.getDatosComprobante().getFolio() == null || "".equals(cd.getDatosComprobante().getFolio()))?tfolio:cd.getDatosComprobante().getFolio(), 
										fecha,
										cerb, keyb,
										use,
										anoAp,
										noAp);
					}else{
						foliado = xml.genFoliosComprobante(
								cd, 
								foliador, 
								tserie, 
								(cd.getDatosComprobante().getFolio() == null || "".equals(cd.getDatosComprobante().getFolio()))?tfolio:cd.getDatosComprobante().getFolio(),
										fecha,
										rootPath + store, storePass, keyPass,
										use,
										anoAp,
										noAp);
					}
				}

				if (foliado){
					DatosComprobanteData dcd = (DatosComprobanteData)cd.getDatosComprobante();

					// En caso de cambiar la serie/folio que se tomo del erp en el comprobante XML final
					if(xml.getAttributeSat("Serie") != null && !xml.getAttributeSat("Serie").equals("")){
						dcd.setSerie(xml.getAttributeSat("Serie"));
					}
					if(xml.getAttributeSat("Folio") != null && !xml.getAttributeSat("Folio").equals("")){
						dcd.setFolio(xml.getAttributeSat("Folio"));
					}
					dcd.setFecha(df.parse(xml.getAttributeSat("Fecha")));
					dcd.setUuid(xml.getUUID());

					gen.doOnDespuesDeFoliador(cd.getDatosComprobante());	

					// Addendas are applied twice: first to the SAT document, then to the print
					// document through a new GenAddenda. Once that block has run, add refers to
					// the print-document GenAddenda, which postAddenda later uses.
					GenAddenda add = new GenAddenda(xml.getDocument(), rootPath);

					if(cd.getAdendas() != null || cd.getAddenda() != null){
						if(cd.getAdendas() != null)
							for(AdendaFe madd: cd.getAdendas()){
								add.addNewAdenda(madd, cd);
								add.chkAddendaNull();
							}
						if(cd.getAddenda() != null){

							for(Addenda ad: cd.getAddenda()){
								// A non-empty clase loads the addenda generator through jar and
								// sysMap; otherwise each addenda must be an AddendaData.
								if (clase != null && !clase.equals("")) {
									add.genAddenda (ad, false, jar, clase, sysMap);

								}else{
									add.genAddenda ((AddendaData) ad, false);
								}
								add.chkAddendaNull();
							}

						}		
						add = new GenAddenda(xml.getDocumentPrint(), rootPath);
						if(cd.getAdendas() != null)
							for(AdendaFe madd: cd.getAdendas()){
								add.addNewAdenda(madd, cd);
								add.chkAddendaNull();

							}

						if(cd.getAddenda() != null){
							for(Addenda ad: cd.getAddenda()){
								// Only the print copy sends AdendaFe items found in getAddenda
								// through addNewAdenda.
								if(ad instanceof AdendaFe){
									add.addNewAdenda((AdendaFe)ad, cd);
								}else if (clase != null && !clase.equals("")) {
									add.genAddenda (ad, false, jar, clase, sysMap);
								}else{
									add.genAddenda ((AddendaData) ad, false);
								}
								add.chkAddendaNull();

							}
						}
					}

					boolean genOk = false;

					if(cerb != null && keyb != null)
						genOk = xml.genSelloComprobante(cerb, keyb);
					else
						genOk = xml.genSelloComprobante(rootPath + store, storePass, keyPass);

					// Seal, certificate, certificate number and original string are copied into
					// the data before the after-seal hook sees them.
					if (genOk) {
						dcd.setSello(xml.getAttributeSat("Sello"));
						dcd.setCertificado(xml.getAttributeSat("Certificado"));
						dcd.setNoCertificado(xml.getAttributeSat("NoCertificado"));
						dcd.setCadenaOriginal(xml.getCadena());

						gen.doOnDespuesDeSellar(cd, dcd.getSello(), dcd.getCertificado());
						if(gen instanceof GenComprobanteCfdi){

							byte[] timbre = ((GenComprobanteCfdi)gen).doAntesPACTimbre(cd, xml);

							// The stamp is accepted when the hook returns bytes or the data
							// already holds a non-empty stamp; the current SAT and print texts go
							// in as UTF-8 bytes, and the UUID is read again afterwards.
							if((timbre != null && timbre.length > 0) ||
									(cd.getDatosComprobante().getTimbre() != null && cd.getDatosComprobante().getTimbre().length > 0)){

								xml.setTimbre(timbre,
										xml.getDocumentAsText().getBytes("UTF-8"),
										xml.getDocumentPrintAsText().getBytes("UTF-8"));

								((DatosComprobanteData)cd.getDatosComprobante()).setUuid(xml.getUUID());
							}else
								throw new NullPointerException("El timbre es nulo");
						}

						if(cd.getAddenda() != null && cd.getAddenda().size() > 0)
							add.postAddenda(cd, false);

						// Clears any earlier exception so that only one raised during
						// doDespuesCFDOk is rethrown.
						xml.setException(null);
						if (!gen.doDespuesCFDOk(cd, xml)){
							if(xml.getException() != null)
								throw xml.getException();
							else
								throw new Exception("Error al guardar la información o al timbrar el documento -> doDespuesCFDOk() == false");
						}
					}else{
						System.out.println("Problemas al Firmar XML");
					}

				}else{
					System.out.println("Problemas al generar Folio");
				}
			}else{
				System.out.println("Problemas con datos XML");
			}	
		}
	}

	public Aperak getAperak(){
		return aperak;
	}

	/**
	 * The class name is the first comma-separated value of the foliador entry, or
	 * fe.folios.FoliosDB1a1 when there is no config map; the class needs a constructor taking
	 * (Connection, String) and is initialised with the issuer's RFC.
	 */
	private SeriesFolios getFoliadorDefault(ComprobanteData cd) throws ClassNotFoundException, FoliadorException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		String tipoFoliador = map != null?map.get("foliador"):"fe.folios.FoliosDB1a1";
		String[] vars = tipoFoliador.split(",");

		Class[] param = {Connection.class, String.class};
		Object[] value = {conn,  rootPath};

		SeriesFolios fclass = (SeriesFolios)Class.forName(vars[0]).getDeclaredConstructor(param).newInstance(value);	
		fclass.init(cd.getEmisor().getRfc());

		return fclass;
	}

	public void setKeyStore(String store){
		// El keystore se toma de feConfig.xml
	}

	public void setStorePass(String storePass){
		GenComprobanteDefault3_3.storePass = storePass;
	}

	public void setKeyPass(String keyPass){
		GenComprobanteDefault3_3.keyPass = keyPass;
	}

	/**
	 * Like the other readers of xml below, this needs a genCFD call first, since xml is null until
	 * then.
	 */
	public String getDocumentSat(){
		return xml.getDocumentAsText();
	}

	public String getDocumentPrint(){
		return xml.getDocumentPrintAsText();
	}

	public void clear(){
		xml.clear();
	}

	public void setPrintXmlEnabled (boolean printEnabled) {
		this.printXmlEnabled=printEnabled;
	}

	public String getCertificado(String rfc) throws Exception {
		// init loads feConfig.xml if no map is loaded yet, so store is set before the keystore
		// path is built.
		init();
		return xml.getCertificado(rfc,  rootPath + store, storePass, keyPass);
	}

	public void setXmlP(XmlPrint xmlP){
		this.xmlP=xmlP;
	}

	public XmlPrint getXmlP(){
		return xmlP;
	}
	public Document getDocument(){
		return xml.getDocument();
	}

	public boolean isIncrement() {
		return increment;
	}

	public void setIncrement(boolean increment) {
		this.increment = increment;
	}
	
	public boolean isValidateSchema() {
		return validateSchema;
	}

	public void setValidateSchema(boolean validateSchema) {
		this.validateSchema = validateSchema;
	}	
}
