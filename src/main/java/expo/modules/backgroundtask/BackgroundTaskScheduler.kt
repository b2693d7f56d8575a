package expo.modules.backgroundtask

import androidx.work.WorkInfo

/**
 * Prefers the first running or enqueued work. Otherwise takes the last entry, or null when the
 * list is empty.
 */
internal fun selectCurrentWorkInfo(workInfos: List<WorkInfo>): WorkInfo? {
  return workInfos.firstOrNull {
    it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED
  } ?: workInfos.lastOrNull()
}
