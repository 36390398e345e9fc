/*
 * Static one-line wrappers around platform APIs: MediaParser parameters set by string key, the
 * SdkExtensions version query, and WindowInsetsController appearance and behaviour, plus a cast
 * and two passthroughs for MediaParser.InputReader. Each method holds no state and only forwards
 * its argument.
 */
package androidx.media3.exoplayer.source.chunk;

import android.media.MediaParser;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import java.util.ArrayList;

public abstract class MediaParserUtil {
   public static void clearSystemBarsLightAppearance(WindowInsetsController windowInsetsController) {
      // setSystemBarsAppearance takes (appearance, mask): 0 under mask 24 clears those bits, while
      // the companion method passes 24 under the same mask to set them.
      windowInsetsController.setSystemBarsAppearance(0, 24);
   }

   public static void disableMatroskaCuesSeeking(MediaParser mediaParser) {
      // The parameter value is the Boolean true, so the flag is switched on, never off.
      mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", true);
   }

   public static void enableChunkIndexExposure(MediaParser mediaParser) {
      mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
   }

   public static void enableDummySeekMap(MediaParser mediaParser) {
      mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
   }

   public static void enableInBandCaptionOverride(MediaParser mediaParser) {
      mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
   }

   public static int getSdkExtensionVersion() {
      return SdkExtensions.getExtensionVersion(1000000);
   }

   public static void setExposedCaptionFormats(MediaParser mediaParser, ArrayList arrayList) {
      mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
   }

   public static void setSwipeTransientSystemBars(WindowInsetsController windowInsetsController) {
      windowInsetsController.setSystemBarsBehavior(2);
   }

   public static void setSystemBarsLightAppearance(WindowInsetsController windowInsetsController) {
      windowInsetsController.setSystemBarsAppearance(24, 24);
   }

   public static MediaParser.InputReader castInputReader(Object inputReader) {
      // Throws ClassCastException when given anything that is not a MediaParser.InputReader.
      return (MediaParser.InputReader) inputReader;
   }

   public static long getInputLength(MediaParser.InputReader inputReader) {
      return inputReader.getLength();
   }

   public static int readInput(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length) throws java.io.IOException {
      // Returns how many bytes were read, possibly fewer than length, or -1 at the end of input.
      return inputReader.read(buffer, offset, length);
   }
}
