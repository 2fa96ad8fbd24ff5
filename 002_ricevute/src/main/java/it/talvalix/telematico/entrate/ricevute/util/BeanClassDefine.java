package it.talvalix.telematico.entrate.ricevute.util;

/**
 * Package e nome della classe Receipt da istanziare per una fornitura.
 */
public class BeanClassDefine {

	private String packageName;
	/**
	 * Together with packageName it names the Receipt subclass; neither value is checked here.
	 */
	private String className;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
