/*
 * Scores one video track against selection parameters and decoder support flags, and orders
 * candidates by preference. The constructor computes each score once into final fields: the limit
 * checks, language, role, label and MIME matches, decoder flags, codec rank and an overall support
 * level. comparePreferences chains those fields to rank two candidates. getSupportLevel exposes
 * the level, and isCompatibleWith compares MIME type and decoder flags.
 */
package unnamed;

import java.util.Objects;

public final class VideoCandidate extends TrackCandidate {
   public final boolean fitsMaxLimits;
   public final boolean fitsMinLimits;
   public final boolean formatSupported;
   public final boolean isDefaultFlag;
   public final boolean isHardwareAccelerated;
   public final boolean isHighFrameRate;
   public final boolean isSoftwareDecoder;
   public final boolean secure;
   public final int supportLevel;
   public final int bitrate;
   public final int roleFlagScore;
   public final int selectedLanguageScore;
   public final int labelScore;
   public final int codecScore;
   public final int mimeIndex;
   public final int pixelCount;
   public final int preferredIndex;
   public final int preferredLanguageScore;
   public final SelectionParameters params;

   public VideoCandidate(int rendererIndex, CandidateGroup group, int trackIndex, SelectionParameters params, int formatSupport, String selectedLanguage, int reservedFlags, boolean checkLimits) {
      super(rendererIndex, group, trackIndex);
      this.params = params;
      boolean extendedAdaptation = params.allowExtendedAdaptation;
      FixedList preferredMimeTypes = params.preferredMimeTypes;
      FixedList preferredLanguages = params.preferredLanguages;
      // These are the support-flag bits that count toward level 2: 8|16 when extended adaptation
      // is allowed, and only 16 otherwise.
      int adaptiveMask = extendedAdaptation ? 24 : 16;

      this.secure = false;

      boolean withinMax = false;
      // A width, height, frame rate or bitrate of -1 is unknown and passes. When checkLimits is
      // false, both the max and min results stay false.
      if(checkLimits) {
         TrackFormat format = this.format;
         int width = format.width;
         if(width == -1 || width <= params.maxWidth) {
            int height = format.height;
            if(height == -1 || height <= params.maxHeight) {
               float frameRate = format.frameRate;
               if(frameRate == -1.0F || frameRate <= params.maxFrameRate) {
                  int rate = format.bitrate;
                  withinMax = rate == -1 || rate <= params.maxBitrate;
               }
            }
         }
      }
      this.fitsMaxLimits = withinMax;

      boolean withinMin = false;
      if(checkLimits) {
         TrackFormat format = this.format;
         int width = format.width;
         if(width == -1 || width >= params.minWidth) {
            int height = format.height;
            if(height == -1 || height >= params.minHeight) {
               float frameRate = format.frameRate;
               if(frameRate == -1.0F || frameRate >= params.minFrameRate) {
                  int rate = format.bitrate;
                  withinMin = rate == -1 || rate >= params.minBitrate;
               }
            }
         }
      }
      this.fitsMinLimits = withinMin;

      this.formatSupported = SupportFlags.isFormatSupported(formatSupport, false);
      TrackFormat format = this.format;
      float frameRate = format.frameRate;
      // Any known frame rate of at least 10 sets this flag; -1 does not.
      this.isHighFrameRate = frameRate != -1.0F && frameRate >= 10.0F;
      this.bitrate = format.bitrate;
      int width = format.width;
      int height;
      // For example, 1920 by 1080 gives 2073600. The result is -1 if either side is unknown.
      if(width != -1 && (height = format.height) != -1) {
         this.pixelCount = width * height;
      } else {
         this.pixelCount = -1;
      }

      // First preferred language with a positive match score
      int languageIndex = 0;
      int languageScore;
      int mimeMatch = Integer.MAX_VALUE;
      while(true) {
         // With no match, or an empty list, the index becomes Integer.MAX_VALUE and the score 0.
         if(languageIndex >= preferredLanguages.size()) {
            languageScore = 0;
            languageIndex = Integer.MAX_VALUE;
            break;
         }

         languageScore = TrackScoring.scoreLanguage(this.format, (String)preferredLanguages.get(languageIndex), false);
         if(languageScore > 0) {
            break;
         }

         ++languageIndex;
      }

      this.preferredIndex = languageIndex;
      this.preferredLanguageScore = languageScore;

      int roleFlags = this.format.roleFlags;
      int preferredFlags = params.preferredRoleFlags;
      // An exact nonzero role match outranks any partial one. Otherwise the score counts shared
      // bits; for example, roles 0b0110 and preferred 0b0011 share one bit, giving a score of 1.
      if(roleFlags != 0 && roleFlags == preferredFlags) {
         this.roleFlagScore = Integer.MAX_VALUE;
      } else {
         this.roleFlagScore = Integer.bitCount(roleFlags & preferredFlags);
      }

      int flags = this.format.roleFlags;
      // The track counts as default when no role flags are set or when the lowest flag bit is set.
      this.isDefaultFlag = flags == 0 || (flags & 1) != 0;

      // The last argument to scoreLanguage is true only when normalizeLanguage returns null for
      // the selected language.
      boolean unnormalized = TrackScoring.normalizeLanguage(selectedLanguage) == null;
      this.selectedLanguageScore = TrackScoring.scoreLanguage(this.format, selectedLanguage, unnormalized);

      // Finds the index of the first preferred MIME type equal to the sample MIME type. The index
      // stays Integer.MAX_VALUE when there is no match or the MIME type is null.
      for(int i = 0; i < preferredMimeTypes.size(); ++i) {
         String mimeType = this.format.sampleMimeType;
         if(mimeType != null && mimeType.equals(preferredMimeTypes.get(i))) {
            mimeMatch = i;
            break;
         }
      }

      this.mimeIndex = mimeMatch;
      this.labelScore = TrackScoring.scoreLabels(this.format, params.preferredLabels);
      // The hardware flag needs bit 128 set with bit 256 clear. The software flag needs bit 64.
      this.isHardwareAccelerated = (formatSupport & 384) == 128;
      this.isSoftwareDecoder = (formatSupport & 64) == 64;

      TrackFormat current = this.format;
      String mimeType = current.sampleMimeType;
      int codec;
      // The codec rank is Dolby Vision 5, AV1 4, HEVC 3, VP9 2 and AVC 1; anything else, or null,
      // gets 0.
      if(mimeType != null) {
         switch(mimeType) {
         case "video/dolby-vision":
            codec = 5;
            break;
         case "video/av01":
            codec = 4;
            break;
         case "video/hevc":
            codec = 3;
            break;
         case "video/avc":
            codec = 1;
            break;
         case "video/x-vnd.on2.vp9":
            codec = 2;
            break;
         default:
            codec = 0;
            break;
         }
      } else {
         codec = 0;
      }

      this.codecScore = codec;

      boolean withinMaxLimits = this.fitsMaxLimits;
      SelectionParameters parameters = this.params;
      int level;
      // Level 0 applies when role bit 16384 is set, when isFormatSupported fails even with
      // allowExceedCapabilities, or when the max limits fail without allowExceedMaxLimits. Level 2
      // needs isFormatSupported with false, both limit checks passing, a known bitrate, neither
      // forced bitrate option, and a bit from adaptiveMask; for example, formatSupport with bit 16
      // qualifies either way. Everything else is level 1.
      if((current.roleFlags & 16384) != 0 || !SupportFlags.isFormatSupported(formatSupport, parameters.allowExceedCapabilities) || !withinMaxLimits && !parameters.allowExceedMaxLimits) {
         level = 0;
      } else if(SupportFlags.isFormatSupported(formatSupport, false) && this.fitsMinLimits && withinMaxLimits && current.bitrate != -1 && !parameters.forceHighestBitrate && !parameters.forceLowestBitrate && (adaptiveMask & formatSupport) != 0) {
         level = 2;
      } else {
         level = 1;
      }

      this.supportLevel = level;
   }

   public static int comparePreferences(VideoCandidate first, VideoCandidate second) {
      // The criteria run in order, and the first that differs decides the sign; later criteria
      // only break ties.
      CompareChain chain = CompareChain.START.compareBooleans(first.formatSupported, second.formatSupported).compareWith(first.preferredIndex, second.preferredIndex, IntOrder.INSTANCE).compareInts(first.preferredLanguageScore, second.preferredLanguageScore).compareInts(first.roleFlagScore, second.roleFlagScore).compareWith(first.labelScore, second.labelScore, IntOrder.INSTANCE).compareBooleans(first.isDefaultFlag, second.isDefaultFlag).compareInts(first.selectedLanguageScore, second.selectedLanguageScore).compareBooleans(first.isHighFrameRate, second.isHighFrameRate).compareBooleans(first.fitsMaxLimits, second.fitsMaxLimits).compareBooleans(first.fitsMinLimits, second.fitsMinLimits).compareWith(first.mimeIndex, second.mimeIndex, IntOrder.INSTANCE).compareBooleans(first.isHardwareAccelerated, second.isHardwareAccelerated).compareBooleans(first.isSoftwareDecoder, second.isSoftwareDecoder);
      // The codec is only compared when both decoder flags of the first candidate are set
      if(first.isHardwareAccelerated && first.isSoftwareDecoder) {
         chain = chain.compareInts(first.codecScore, second.codecScore);
      }
      return chain.result();
   }

   @Override
   public final int getSupportLevel() {
      return this.supportLevel;
   }

   @Override
   public final boolean isCompatibleWith(TrackCandidate other) {
      // Passing a candidate of another class throws ClassCastException.
      VideoCandidate candidate = (VideoCandidate)other;
      boolean compatible;
      // Because secure is always false, candidates must share the sample MIME type (two nulls
      // match) and have equal hardware and software decoder flags.
      if(!this.secure && !Objects.equals(this.format.sampleMimeType, candidate.format.sampleMimeType)) {
         compatible = false;
      } else {
         this.params.getClass();
         if(this.isHardwareAccelerated == candidate.isHardwareAccelerated && this.isSoftwareDecoder == candidate.isSoftwareDecoder) {
            compatible = true;
         } else {
            compatible = false;
         }
      }

      return compatible;
   }
}
