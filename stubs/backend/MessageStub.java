/*
 * Stand-in for the app's message server (cannot be had here): a MINA text-line server on
 * 127.0.0.1 on a free port. send(line), the stand-in's own call, hands a line to every connected
 * client, as the real server pushes its messages.
 */
package backend;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MessageStub {
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

    private MessageStub() throws IOException {
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        acceptor.setHandler(new IoHandlerAdapter());
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
    }

    public static MessageStub start() throws IOException {
        return new MessageStub();
    }

    public int port() {
        return acceptor.getLocalAddress().getPort();
    }

    public int clients() {
        return acceptor.getManagedSessionCount();
    }

    public void send(String line) {
        acceptor.broadcast(line);
    }
}
