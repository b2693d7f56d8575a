/*
 * Composable content for a menu item, invoked with a scope and change flags. When the composer
 * decides to run, it emits a padded column node. Inside that column it places the optional
 * leading, trailing and supporting slots, each in its own replaceable group. Last, it adds a box
 * aligned to the trailing edge that renders the main content. The padding and the trailing slot's
 * text style both depend on the shared MenuLayoutFlags.compact state. When nothing changed, the
 * whole group is skipped and the previous output is kept.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MenuItemContent implements Function2 {
   public final ComposableSlot $content;
   public final Function2 $leadingContent;
   public final long $leadingIconColor;
   public final Function2 $supportingContent;
   public final long $supportingColor;
   public final long $trailingIconColor;
   public final Function2 $trailingContent;
   public final long $containerColor;

   public MenuItemContent(Function2 leadingContent, Function2 trailingContent, Function2 supportingContent, long containerColor, long leadingIconColor, long trailingIconColor, long supportingColor, ComposableSlot content) {
      this.$leadingContent = leadingContent;
      this.$trailingContent = trailingContent;
      this.$supportingContent = supportingContent;
      this.$containerColor = containerColor;
      this.$leadingIconColor = leadingIconColor;
      this.$trailingIconColor = trailingIconColor;
      this.$supportingColor = supportingColor;
      this.$content = content;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      ComposableScope $this$Box = (ComposableScope)p0;
      // The low two bits encode change state. For example, it = 2 gives changed false and forced
      // 0, so the body may be skipped; it = 3 gives changed true and forced 1.
      int it = (Integer)p1;
      boolean changed = (it & 3) != 2;
      int forced = it & 1;
      NodeComposer $composer = (NodeComposer)$this$Box;
      if ($composer.shouldExecute(forced, changed)) {
         ObservableState compact = MenuLayoutFlags.compact;
         float padding;
         // Compact mode uses 20 and normal mode 24, applied equally to all four sides.
         if ((Boolean)compact.getValue()) {
            padding = 20.0F;
         } else {
            padding = 24.0F;
         }

         ContentPadding contentPadding = new ContentPadding(padding, padding, padding, padding);
         ModifierImpl contentModifier = PaddingModifiers.padding(BaseModifier.INSTANCE, contentPadding);
         // column node holding the optional slots
         LayoutPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.columnArrangement, Alignments.columnAlign, $composer, 0);
         int keyHash = Long.hashCode($composer.compoundKeyHash);
         CompositionLocalScope localScope = $composer.currentCompositionLocalScope();
         ModifierImpl materialized = ModifierMaterializer.materialize($composer, contentModifier);
         // The node is created on first composition (inserting) and reused on later passes, so the
         // setters below apply to either a new or an existing node.
         $composer.startReusableNode();
         NodeFactory factory = LayoutNode.Constructor;
         if ($composer.inserting) {
            $composer.createNode(factory);
         } else {
            $composer.useNode();
         }

         LambdaSwitch setMeasurePolicy = NodeSetters.setMeasurePolicy;
         NodeUpdater.set($composer, columnPolicy, setMeasurePolicy);
         LambdaSwitch setCompositionLocalMap = NodeSetters.setLocalMap;
         NodeUpdater.set($composer, localScope, setCompositionLocalMap);
         Integer nodeHash = keyHash;
         LambdaSwitch setCompositeKeyHash = NodeSetters.setCompositeKeyHash;
         NodeUpdater.set($composer, nodeHash, setCompositeKeyHash);
         // initialize runs after the measure policy, locals and key hash are set, and before the
         // modifier.
         NodeUpdater.initialize($composer);
         LambdaSwitch setModifier = NodeSetters.setModifier;
         NodeUpdater.set($composer, materialized, setModifier);
         Function2 leading = this.$leadingContent;
         if (leading == null) {
            // Absent and present slots use different group keys, so switching a slot on or off
            // replaces its group instead of reusing the wrong one. The trailing and supporting
            // slots below follow the same scheme.
            $composer.startReplaceableGroup(346092326);
            $composer.endGroup(false);
         } else {
            $composer.startReplaceableGroup(346092327);
            ColorLocal colorLocal = ContentColors.defaultColor;
            // The leading slot is wrapped in a keyed composable lambda and rendered through
            // IconHolder.provide, with $containerColor paired with ContentColors.defaultColor.
            IconHolder.provide(EnumUtil.wrap(this.$containerColor, colorLocal), ComposeLambdas.composableLambda(-1128150638, new ContentWrapper(leading, 0), $composer), $composer, 56);
            $composer.endGroup(false);
         }

         Function2 trailing = this.$trailingContent;
         if (trailing == null) {
            $composer.startReplaceableGroup(346408309);
            $composer.endGroup(false);
         } else {
            $composer.startReplaceableGroup(346408310);
            TextStyling textStyle;
            // In compact mode the style is a copy of the theme's title style adjusted with 20 sp
            // and 26 sp values. Otherwise the menu default style for selector 8 is used.
            if ((Boolean)compact.getValue()) {
               $composer.startReplaceableGroup(1812109189);
               textStyle = TextStyling.copy(((ThemeValues)$composer.consume(ThemeLocal.local)).typography.titleStyle, 0L, TextUnitHelper.toSp(20), null, null, 0L, TextUnitHelper.toSp(26), null, 16646141);
               $composer.endGroup(false);
            } else {
               $composer.startReplaceableGroup(1812321322);
               textStyle = MenuTextDefaults.textStyle($composer, 8);
               $composer.endGroup(false);
            }

            // The wrapper receives both the leading and the trailing lambdas, and is rendered with
            // $leadingIconColor.
            ComposableSlot slot = ComposeLambdas.composableLambda(71284337, new DualContentWrapper(0, leading, trailing), $composer);
            IconButtonImpl.render(this.$leadingIconColor, textStyle, slot, $composer, 384);
            $composer.endGroup(false);
         }

         Function2 supporting = this.$supportingContent;
         if (supporting == null) {
            $composer.startReplaceableGroup(347551589);
            $composer.endGroup(false);
         } else {
            $composer.startReplaceableGroup(347551590);
            TextStyling textStyle = MenuTextDefaults.textStyle($composer, 1);
            // The supporting slot is rendered with $trailingIconColor and the menu text style for
            // selector 1.
            ComposableSlot slot = ComposeLambdas.composableLambda(705583346, new ContentWrapper(supporting, 1), $composer);
            IconButtonImpl.render(this.$trailingIconColor, textStyle, slot, $composer, 384);
            $composer.endGroup(false);
         }

         // box node holding the main content
         HorizontalAlign trailingAlign = Alignments.trailingAlign;
         // The box reuses the column's node factory and setters, but uses a trailing-edge
         // alignment modifier and its own key hash.
         AlignModifier alignModifier = new AlignModifier(trailingAlign);
         NodeMeasurePolicy boxPolicy = BoxPolicies.boxPolicy(Alignments.boxAlign, false);
         int boxKeyHash = Long.hashCode($composer.compoundKeyHash);
         CompositionLocalScope boxLocalScope = $composer.currentCompositionLocalScope();
         ModifierImpl boxModifier = ModifierMaterializer.materialize($composer, alignModifier);
         $composer.startReusableNode();
         if ($composer.inserting) {
            $composer.createNode(factory);
         } else {
            $composer.useNode();
         }

         NodeUpdater.set($composer, boxPolicy, setMeasurePolicy);
         NodeUpdater.set($composer, boxLocalScope, setCompositionLocalMap);
         CommonUtils.updateKeyHash(boxKeyHash, $composer, setCompositeKeyHash, $composer);
         NodeUpdater.set($composer, boxModifier, setModifier);
         TextStyling contentStyle = MenuTextDefaults.textStyle($composer, 9);
         // The main content is always rendered, with $supportingColor and the menu text style for
         // selector 9.
         IconButtonImpl.render(this.$supportingColor, contentStyle, this.$content, $composer, 0);
         // The first call closes the box node and the second the column node, mirroring the two
         // startReusableNode calls. Dropping either leaves the groups unbalanced.
         $composer.endGroup(true);
         $composer.endGroup(true);
      } else {
         $composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
