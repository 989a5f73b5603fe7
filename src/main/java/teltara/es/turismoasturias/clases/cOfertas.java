package teltara.es.turismoasturias.clases;

/**
 * An offer of a ficha. The feed sends none yet, so cFichas only names the type.
 */
public class cOfertas {

}
