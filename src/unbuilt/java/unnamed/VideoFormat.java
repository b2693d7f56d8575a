/*
 * Two video formats, each carrying its lowercase extension; MP4, for example, gives "mp4".
 */
package unnamed;

public enum VideoFormat implements StringEnum
{
    MOV("mov"),
    MP4("mp4");

    /**
     * One lookup instance shared by all callers.
     */
    public static final VideoFormatLookup LOOKUP = new VideoFormatLookup();
    public final String extension;
    
    VideoFormat(final String extension) {
        this.extension = extension;
    }
    
    @Override
    public final String getExtension() {
        return this.extension;
    }
}
