package ad.juzi.base;

/**
 * The type of JuziAdAdapter's click listener. The adapter acts on taps itself, from the
 * AdClickHandler it is given.
 */
public interface AdClickListener {
}
