// Stand-in for MicroEmulator's "sms" connection (JSR-120 SMS device): Connector.open("sms://...") reaches this
// class. Sending appends "address<TAB>text" as a line to the file named by the system property sms.log,
// or prints that line to stdout when the property is unset.
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

    public javax.microedition.io.Connection open(String url) throws IOException {
        return new SmsConnection(url);
    }

    static final class Text implements TextMessage {
        String address;
        String text = "";

        Text(String address) {
            this.address = address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }

    static final class SmsConnection implements MessageConnection {
        private final String url;
        private boolean closed;

        SmsConnection(String url) {
            this.url = url;
        }

        /**
         * The type argument is ignored, and a text message addressed to the connection URL is
         * always returned, whereas the JSR-120 MessageConnection contract builds a message of the
         * requested type and rejects an unknown one.
         */
        public Message newMessage(String type) {
            return new Text(url);
        }

        public void send(Message message) throws IOException {
            if (closed) {
                throw new IOException("connection closed");
            }
            Text m = (Text) message;
            String line = m.address + "\t" + m.text;
            String log = System.getProperty("sms.log");
            if (log == null) {
                System.out.println(line);
                return;
            }
            synchronized (Connection.class) {
                Writer w = new OutputStreamWriter(new FileOutputStream(log, true), "UTF-8");
                try {
                    w.write(line + "\n");
                } finally {
                    w.close();
                }
            }
        }

        public void close() {
            closed = true;
        }
    }
}
