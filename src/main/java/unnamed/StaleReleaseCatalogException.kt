/*
 * Illegal-state error whose fixed message reports a stale release catalog selection.
 */
package unnamed

class StaleReleaseCatalogException : IllegalStateException("Release catalog selection is stale")
