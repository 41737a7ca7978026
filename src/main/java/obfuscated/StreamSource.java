package obfuscated;

import java.io.IOException;
import java.io.InputStream;

public abstract class StreamSource extends InputStream {
   /**
    * Subclasses take their input from the given entry header and may throw IOException.
    */
   public abstract void readFrom(ZipEntryHeader header) throws IOException;
}
