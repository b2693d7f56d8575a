/*
 * Node in a depth-tagged tree that links to its parent, a sibling and a list of children. It also
 * carries a visibility, a classifier assigned after construction, and one NodeAnnotation per
 * source reported by AnnotationFactory.all(). Both equals and hashCode need the classifier to be
 * set: an unset classifier on either node goes to Checks.throwUninitialized instead of producing a
 * result.
 */
package unnamed;

import java.util.ArrayList;

public final class ClassifierNode {

    public final ArrayList annotations;

    public final ArrayList children;

    public final int depth;

    public Visibility visibility;

    public Classifier classifier;

    public ClassifierNode sibling;

    public ClassifierNode parent;

    public ClassifierNode(final int depth) {
        super();
        this.depth = depth;
        this.children = new ArrayList<>(0);
        final Iterable iterable = (Iterable) AnnotationFactory.all();
        // Capacity comes from collectionSizeOrDefault, with 10 as the fallback.
        final ArrayList iterable2 = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
        for (final AnnotationSource annotationSource : (Iterable<AnnotationSource>) iterable) {
            iterable2.add(new NodeAnnotation());
        }
        this.annotations = iterable2;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so null or any other class is never
        // equal.
        final Class otherClass = other != null ? other.getClass() : null;
        if (!ClassifierNode.class.equals(otherClass)) {
            return false;
        }
        final ClassifierNode node = (ClassifierNode) other;
        if (this.depth != node.depth) {
            return false;
        }
        final Classifier classifier = this.classifier;
        if (classifier == null) {
            Checks.throwUninitialized("classifier");
            throw null;
        }
        final Classifier otherClassifier = node.classifier;
        if (otherClassifier == null) {
            Checks.throwUninitialized("classifier");
            throw null;
        }
        if (!classifier.equals(otherClassifier)) {
            return false;
        }
        if (!Checks.areEqual(this.children, node.children)) {
            return false;
        }
        if (!Checks.areEqual(this.sibling, node.sibling)) {
            return false;
        }
        if (!Checks.areEqual(this.parent, node.parent)) {
            return false;
        }
        if (!Checks.areEqual(this.visibility, node.visibility)) {
            return false;
        }
        if (!Checks.areEqual(this.annotations, node.annotations)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes only depth, classifier and children; equals checks those and more, so equal nodes
        // always hash alike. Example: depth 2, classifier hash 5 and children hash 7 give (5 + 62)
        // * 31 + 7 = 2084.
        final int n = this.depth * 31;
        final Classifier classifier = this.classifier;
        if (classifier == null) {
            Checks.throwUninitialized("classifier");
            throw null;
        }
        final int classifierHash = (classifier.hashCode() + n) * 31;
        return this.children.hashCode() + classifierHash;
    }
}
