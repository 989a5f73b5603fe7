package teltara.es.turismoasturias.paginador;

/**
 * Implemented by the pager adapters so the indicator can ask each page for its title.
 */
public interface TitleProvider {

	/**
	 * Position runs from 0 to the adapter's count minus one.
	 */
	String getTitle(int position);
}
