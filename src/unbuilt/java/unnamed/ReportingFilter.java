/*
 * FilterBase subclass that only passes its config to the superclass.
 */
package unnamed;

public final class ReportingFilter extends FilterBase {
    public ReportingFilter(FilterConfig config) {
        super(config);
    }

}
