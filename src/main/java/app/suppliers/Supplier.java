package app.suppliers;

public interface Supplier {

	/**
	 * @return Supplied object. */
	Object get();

}
