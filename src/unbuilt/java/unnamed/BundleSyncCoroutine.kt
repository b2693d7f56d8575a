package unnamed

import kotlin.jvm.internal.Ref

/**
 * Repeats until every item of a Main pass is eligible, an item is pending or matches
 * the scope settings, the snapshot status is 2 (which also sets [changed]), a Final
 * pass has a pending item, or the selected item is gone with no installed one left.
 * While it runs, [selectedRef] and [candidateRef] follow the selected item.
 */
public fun BundleSyncCoroutine(
    changed: Ref.BooleanRef,
    selectedRef: Ref.ObjectRef<DatabasePathHolder>,
    candidateRef: Ref.ObjectRef<DatabasePathHolder?>,
): suspend SnapshotScope.() -> Unit = {
    var done = false
    while (!done) {
        // The Final snapshot is taken on every pass, even when an earlier check has already set
        // done.
        val snapshot = collectSnapshot(Phase.Main)
        val items = snapshot.items

        // Each check only sets done, so every later check and the ref updates still run in the
        // same pass.
        if (items.all { InstallerUtils.isEligible(it) }) {
            done = true
        }

        if (items.any { it.isPending() || InstallerUtils.matches(it, context.settings, currentRef()) }) {
            done = true
        }

        if (snapshot.status == 2) {
            changed.element = true
            done = true
        }

        val followUp = collectSnapshot(Phase.Final)
        if (followUp.items.any { it.isPending() }) {
            done = true
        }

        // With no installed item the loop stops and both refs keep their old values.
        if (!hasSelected(snapshot, selectedRef.element.id)) {
            val selected = items.firstOrNull { it.isInstalled }
            if (selected == null) {
                done = true
            } else {
                selectedRef.element = selected
                candidateRef.element = selected
            }
        } else {
            // Becomes null when no item shares the selected id.
            candidateRef.element =
                items.firstOrNull { IdMatcher.sameId(it.id, selectedRef.element.id) }
        }
    }
}
