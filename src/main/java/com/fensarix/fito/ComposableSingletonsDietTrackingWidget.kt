/*
 * Supplies a Glance column lambda that shows a fixed sign-in prompt text.
 */
package com.fensarix.fito

import androidx.compose.runtime.Composable
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text

internal val dietSignInLabel: @Composable ColumnScope.() -> Unit = {
    Text("Please sign in first")
}
