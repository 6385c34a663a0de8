/*
 * Record filter that accepts a stored record only when its first four bytes, read as a big-endian
 * int, equal the ID given to the constructor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordFilter;

/**
 * 只保留开头int等于目标ID的RMS记录
 */
final class RecordIdFilter implements RecordFilter {
    private int targetId;

    public RecordIdFilter(int targetId) {
        this.targetId = targetId;
    }

    /**
     * A record shorter than four bytes makes readInt throw EOFException, an IOException, so it is
     * rejected.
     */
    public boolean matches(byte[] data) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            int storedId = dis.readInt();
            dis.close();
            return storedId == targetId;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
