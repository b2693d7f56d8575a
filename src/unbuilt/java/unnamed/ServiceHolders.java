/*
 * Groups four ServiceHolder references that are fixed at construction and exposed as final fields,
 * with no other behavior.
 */
package unnamed;

public final class ServiceHolders {
    public final ServiceHolder first;
    public final ServiceHolder second;
    public final ServiceHolder third;
    public final ServiceHolder fourth;

    public ServiceHolders(ServiceHolder first, ServiceHolder second, ServiceHolder third, ServiceHolder fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
