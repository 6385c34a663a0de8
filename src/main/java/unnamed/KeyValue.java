/*
 * A key/value pair of strings read from and written to data streams. Each string is stored as
 * modified UTF after passing through StringCodec, and the key always comes before the value.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class KeyValue {
    private String key;     // 键，用于标识数据
    private String value;   // 值，数据的内容

    // 构造函数，从数据输入流读取数据
    public KeyValue(DataInputStream in) throws IOException {
        // The read order must match write: key first, then value.
        this.key = StringCodec.decode(in.readUTF());
        this.value = StringCodec.decode(in.readUTF());
    }

    // 将数据写入数据输出流
    public final void write(DataOutputStream out) throws IOException {
        // writeUTF throws UTFDataFormatException if an encoded string exceeds 65535 bytes.
        out.writeUTF(StringCodec.encode(this.key));
        out.writeUTF(StringCodec.encode(this.value));
    }

    // 获取键
    public final String getKey() {
        return this.key;
    }

    // 获取值
    public final String getValue() {
        return this.value;
    }
}
