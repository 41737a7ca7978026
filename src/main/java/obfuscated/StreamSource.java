/*
 * InputStream base that subclasses extend with readFrom, which takes a zip4j FileHeader.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.model.FileHeader;

public abstract class StreamSource extends InputStream {
   public abstract void readFrom(FileHeader header) throws IOException;
}
