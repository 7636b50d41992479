/*
 * Immutable holder of the four values that identify a downloadable font: the provider authority,
 * the provider package, the query and the certificate sets.
 */
package app.provider;

import java.util.List;

// A request for the emoji font of a font provider, with the provider's certificate sets.
public final class EmojiFontRequest {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    /**
     * Each inner list is one set of certificate bytes; the reference passed in is stored as is.
     */
    public final List<List<byte[]>> certificates;

    public EmojiFontRequest(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}
