/*
 * Default style values as shared constants: eight StyleSpec values and one SpecGroup read from
 * SpecTokens when this class initializes, plus one SizeSpec built here.
 */
package unnamed;

public abstract class DefaultConstants {
    public static final StyleSpec defaultSpecA = SpecTokens.specA;
    public static final StyleSpec defaultSpecB = SpecTokens.specB;
    public static final StyleSpec defaultSpecC = SpecTokens.specC;
    public static final StyleSpec defaultSpecD = SpecTokens.specD;
    public static final StyleSpec defaultSpecE = SpecTokens.specE;
    public static final StyleSpec defaultSpecF = SpecTokens.specF;
    public static final StyleSpec defaultSpecG = SpecTokens.specG;
    public static final StyleSpec defaultSpecH = SpecTokens.specH;
    public static final SpecGroup defaultSpecI = SpecTokens.specI;
    /**
     * The only default not taken from SpecTokens; a new SizeSpec is created from 100f.
     */
    public static final SizeSpec defaultSizeSpec = new SizeSpec(100f);
}
