/*
 * Reads a DataSource whose bytes alternate between payload runs of blockSize bytes and
 * length-prefixed side blocks. read passes payload through and counts down remaining. When
 * remaining reaches zero, readNextBlock consumes the next side block, reports any non-zero content
 * to the BlockListener, and starts a new payload run. The upstream must already be open, since
 * open and close here only throw.
 */
package obfuscated;

import android.net.Uri;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class LengthPrefixedSource implements DataSource {
   public final DataSource upstream;
   public final int blockSize;
   public final BlockListener listener;
   public final byte[] singleByte;
   /**
    * Payload bytes left before the next side block; it starts at blockSize and is reset to
    * blockSize after each side block.
    */
   public int remaining;

   public LengthPrefixedSource(DataSource dataSource, int blockSize, BlockListener blockListener) {
      Assertions.checkArgument(blockSize > 0);
      this.upstream = dataSource;
      this.blockSize = blockSize;
      this.listener = blockListener;
      this.singleByte = new byte[1];
      this.remaining = blockSize;
   }

   @Override
   public void close() {
      // Opening and closing belong to whoever owns the upstream; this wrapper only reads from it.
      throw new UnsupportedOperationException();
   }

   @Override
   public long open(DataSpec dataSpec) {
      throw new UnsupportedOperationException();
   }

   @Override
   public Map<String, List<String>> getResponseHeaders() {
      return this.upstream.getResponseHeaders();
   }

   @Override
   public Uri getUri() {
      return this.upstream.getUri();
   }

   @Override
   public void addTransferListener(TransferListener transferListener) {
      Assertions.checkNotNull(transferListener);
      this.upstream.addTransferListener(transferListener);
   }

   // Reads a length byte (in units of 16 bytes) and the block after it; the block is passed on without its trailing zero padding
   public final boolean readNextBlock() throws IOException {
      // End of stream at a length byte returns false, which read turns into -1.
      if (this.upstream.read(this.singleByte, 0, 1) == -1) {
         return false;
      } else {
         // The length byte is read unsigned and scaled by 16: 0x03 gives 48 bytes and 0xFF gives
         // 4080.
         int length = (this.singleByte[0] & 255) << 4;
         if (length == 0) {
            // A zero length means an empty block: nothing is read or reported, but the payload run
            // still restarts.
            return true;
         } else {
            byte[] data = new byte[length];
            int bytesRead = 0;

            int result;
            for(int bytesRemaining = length; bytesRemaining > 0; bytesRemaining -= result) {
               result = this.upstream.read(data, bytesRead, bytesRemaining);
               if (result == -1) {
                  // End of stream inside a block drops the bytes read so far and ends the stream.
                  return false;
               }

               bytesRead += result;
            }

            int realLength;
            // Example: 48 bytes whose last 5 are zero leave realLength at 43. An all-zero block
            // leaves 0 and reports nothing.
            for(realLength = length; realLength > 0 && data[realLength - 1] == 0; --realLength) {
            }

            if (realLength > 0) {
               // The listener gets a view over data limited to realLength, not a trimmed copy.
               this.listener.onData(new ParsableByteArray(data, realLength));
            }

            return true;
         }
      }
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      if (this.remaining == 0) {
         if (!this.readNextBlock()) {
            return -1;
         }

         this.remaining = this.blockSize;
      }

      // A read never goes past the current payload run, so side-block bytes are never returned as
      // payload. Fewer bytes than requested may come back.
      int result = this.upstream.read(buffer, offset, Math.min(this.remaining, length));
      if (result != -1) {
         // On -1, remaining is left unchanged, so a later read continues the same count.
         this.remaining -= result;
      }

      return result;
   }

   public interface BlockListener {
      void onData(ParsableByteArray data);
   }
}
