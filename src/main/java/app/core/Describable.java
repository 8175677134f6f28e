package app.core;

/**
 * Diese Schnittstelle erzwingt in der implementierenden Klasse eine
 * Standardbeschreibung definiert durch die Methode describe().
 */
public interface Describable {

	/**
	 * Liefert informationen über das Objekt
	 * 
	 * @return die Beschreibung
	 */
	public String describe();

}
