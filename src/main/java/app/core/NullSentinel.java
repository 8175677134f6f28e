package app.core;

/**
 * Platzhalterobjekt, das sich wie <code>null</code> verhält
 * 
 */
final class NullSentinel {

	private NullSentinel() {
	}

	/**
	 * Erzeugt ein neues NullSentinel-Objekt
	 */
	NullSentinel(byte b) {
		this();
	}

	@Override
	protected final Object clone() {
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj == null || obj == this);
	}

	@Override
	public final String toString() {
		return "null";
	}
}
