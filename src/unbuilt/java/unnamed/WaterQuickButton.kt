/*
 * Immutable quick-add water button whose three fields serialize under names matching their
 * properties.
 */
package unnamed

data class WaterQuickButton(
  @field:SerializedFieldName("volumeMicroml")
  val volumeMicroml: Int,
  @field:SerializedFieldName("label")
  val label: String,
  @field:SerializedFieldName("beverageType")
  val beverageType: String,
)
