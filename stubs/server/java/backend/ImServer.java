// Stand-in for the app's IM (XMPP) server, which can't be had here; part of the backend stand-in (see
// BackendServer, which starts it on the port the setting backend.im.port names, a free one without it,
// and hands its port, domain and password to the app in the login answer's Imdata).
// It speaks what the app's Smack 3.2.1 client uses, on the XML pull parser Smack's jar brings: a plain
// stream (no TLS, no SASL), jabber:iq:auth get/set with the shared IM password (State.imPassword) for
// any backend account (the IM user name is the login phone; an unknown name gets 401), jabber:iq:register
// (accepted only for an existing account and the shared password), the roster from the backend's friend
// lists (a roster set changes remarks), presence to and from online friends, answers to pings
// (urn:xmpp:ping, any IQ get/set it doesn't know gets an error, so no client waits), a session token
// (jabber:iq:token) after login, and one-to-one message routing: a message to a user who is offline is
// kept in the state file and delivered, with a jabber:x:delay stamp, at that user's next available
// presence or pull request (jabber:iq:notify pullMsg).
//
// API for the backend's other areas (call it inside or outside synchronized (state)):
//   pushIq(user, childXml)           sends <iq type="set" from=domain>childXml</iq> to the user if online,
//                                    e.g. "<friend xmlns=\"jabber:iq:friend\" type=\"1\" groupId=\"3\"/>"
//                                    (the app reads the IQ's from as the friend's user name: use
//                                    pushIq(user, from, xml), which sends from as given);
//   deliver(from, to, body, nick, extraXml)  routes a chat message from one user to another as if `from` had
//                                    sent it: live, or kept for later; extraXml (or null) is added inside the
//                                    message, e.g. "<fromGroup xmlns=\"group_7@broadcast.<domain>\"/>";
//   handle(domainPrefix, handler)    hands messages sent to a domain starting with that prefix (e.g.
//                                    "broadcast.", the app's group jids group_N@broadcast.<domain>) to a
//                                    handler, which fans them out with deliver();
//   isOnline(user), domain, port().
package backend;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ImServer {

    /** Handles a message sent to a jid of another domain (see handle()). */
    public interface MessageHandler {
        /** from: the sender's user name; to: the full address; message: the stanza as sent. */
        void message(String from, String to, Element message);
    }

    /** One XML element of a stanza, kept as parsed so that it can be written again. */
    public static class Element {
        public final String name;
        public final String namespace;
        public final Map<String, String> attributes = new LinkedHashMap<String, String>();
        public final List<Element> children = new ArrayList<Element>();
        public String text = "";

        Element(String name, String namespace) {
            this.name = name;
            this.namespace = namespace;
        }

        public Element child(String name) {
            for (Element child : children) {
                if (child.name.equals(name)) {
                    return child;
                }
            }
            return null;
        }

        public String childText(String name) {
            Element child = child(name);
            return child == null ? null : child.text;
        }

        String toXml(String parentNamespace) {
            StringBuilder xml = new StringBuilder("<").append(name);
            if (!namespace.equals(parentNamespace)) {
                xml.append(" xmlns=\"").append(escape(namespace)).append('"');
            }
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
            }
            if (children.isEmpty() && text.isEmpty()) {
                return xml.append("/>").toString();
            }
            xml.append('>').append(escape(text));
            for (Element child : children) {
                xml.append(child.toXml(namespace));
            }
            return xml.append("</").append(name).append('>').toString();
        }
    }

    private static final String CLIENT = "jabber:client";

    /** The server's domain as the login answer names it (backend.im.domain); clients may use any. */
    public final String domain = System.getProperty("backend.im.domain", "localhost");
    private final BackendServer backend;
    private final Map<String, Session> online = new ConcurrentHashMap<String, Session>();
    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<String, MessageHandler>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket socket;

    ImServer(BackendServer backend) {
        this.backend = backend;
    }

    public int start(int port) throws IOException {
        synchronized (backend.state) {
            if (backend.state.imPassword == null) {
                backend.state.imPassword = token();
                backend.state.save();
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new Session(client).run();
                            }
                        }, "im-session");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }
        }, "im-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return socket.getLocalPort();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
        for (Session session : new ArrayList<Session>(online.values())) {
            session.close();
        }
    }

    public String password() {
        synchronized (backend.state) {
            return backend.state.imPassword;
        }
    }

    public boolean isOnline(String user) {
        Session session = online.get(user);
        return session != null && session.available;
    }

    public void handle(String domainPrefix, MessageHandler handler) {
        handlers.put(domainPrefix, handler);
    }

    /** Sends an IQ set from the server to the user's session; false if the user is not connected. */
    public boolean pushIq(String user, String childXml) {
        return pushIq(user, domain, childXml);
    }

    /** As pushIq(user, childXml), with the IQ's from as given (the app reads a friend IQ's from as the friend's user name). */
    public boolean pushIq(String user, String from, String childXml) {
        Session session = online.get(user);
        if (session == null) {
            return false;
        }
        String sender = from;
        session.write("<iq type=\"set\" id=\"push" + token().substring(0, 8) + "\" from=\"" + escape(sender)
                + "\" to=\"" + escape(session.jid()) + "\">" + childXml + "</iq>");
        return true;
    }

    /** Routes a chat message from one user to another, as if the sender's client had sent it. */
    public void deliver(String from, String to, String body, String fromNickName, String extraXml) {
        Element message = new Element("message", CLIENT);
        message.attributes.put("type", "chat");
        message.attributes.put("id", "srv" + token().substring(0, 10));
        Element text = new Element("body", CLIENT);
        text.text = body;
        message.children.add(text);
        if (fromNickName != null) {
            message.children.add(nickProperty(fromNickName));
        }
        String xml = message.toXml(CLIENT);
        if (extraXml != null) {
            xml = xml.substring(0, xml.length() - "</message>".length()) + extraXml + "</message>";
        }
        String fromDomain = online.containsKey(from) ? online.get(from).domain : domain;
        route(from + "@" + fromDomain, to, "<message to=\"" + escape(to) + "\"" + xml.substring("<message".length()));
    }

    private static Element nickProperty(String nick) {
        Element properties = new Element("properties", "http://www.jivesoftware.com/xmlns/xmpp/properties");
        Element property = new Element("property", properties.namespace);
        Element name = new Element("name", properties.namespace);
        name.text = "fromNickName";
        Element value = new Element("value", properties.namespace);
        value.attributes.put("type", "string");
        value.text = nick;
        property.children.add(name);
        property.children.add(value);
        properties.children.add(property);
        return properties;
    }

    /**
     * Sends a message stanza (its XML, with or without from/to) from the full jid fromJid to the user
     * of `to`, or keeps it for that user with a delay stamp. Unknown users get nothing.
     */
    private boolean route(String fromJid, String to, String stanzaXml) {
        String user = node(to);
        synchronized (backend.state) {
            if (!backend.state.accounts.containsKey(user)) {
                return false;
            }
        }
        String xml = "<message from=\"" + escape(fromJid) + "\"" + stanzaXml.substring("<message".length());
        Session session = online.get(user);
        if (session != null && session.available) {
            session.write(xml);
            return true;
        }
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        String delayed = xml.substring(0, xml.length() - "</message>".length()) + "<x xmlns=\"jabber:x:delay\" from=\""
                + escape(domain) + "\" stamp=\"" + stamp.format(new Date()) + "\"/></message>";
        synchronized (backend.state) {
            List<String> waiting = backend.state.imWaiting.get(user);
            if (waiting == null) {
                waiting = new ArrayList<String>();
                backend.state.imWaiting.put(user, waiting);
            }
            waiting.add(delayed);
            backend.state.save();
        }
        return true;
    }

    private String token() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    static String node(String jid) {
        int at = jid.indexOf('@');
        String bare = at < 0 ? jid : jid.substring(0, at);
        int slash = bare.indexOf('/');
        return (slash < 0 ? bare : bare.substring(0, slash)).toLowerCase();
    }

    private static String domainOf(String jid) {
        int at = jid.indexOf('@');
        String rest = at < 0 ? jid : jid.substring(at + 1);
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One client connection. */
    private class Session implements Runnable {
        final Socket socket;
        Writer out;
        String domain = ImServer.this.domain;
        String user;
        String resource = "";
        boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        String jid() {
            return user + "@" + domain + "/" + resource;
        }

        synchronized void write(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }

        @Override
        public void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                XmlPullParser parser = new MXParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int event;
                while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && parser.getDepth() == 1) {
                        String to = parser.getAttributeValue(null, "to");
                        if (to != null && !to.isEmpty()) {
                            domain = to;
                        }
                        write("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                                + " xmlns:stream='http://etherx.jabber.org/streams' id='" + token().substring(0, 12)
                                + "' from='" + escape(domain) + "' version='1.0'><stream:features>"
                                + "<auth xmlns='http://jabber.org/features/iq-auth'/>"
                                + "<register xmlns='http://jabber.org/features/iq-register'/></stream:features>");
                    } else if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                        stanza(read(parser));
                    } else if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                        write("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // The client went away or sent what isn't XML: the session ends.
            } finally {
                if (user != null && online.get(user) == this) {
                    online.remove(user);
                    if (available) {
                        broadcastPresence("<presence type=\"unavailable\" from=\"" + escape(jid()) + "\"/>");
                    }
                }
                close();
            }
        }

        private Element read(XmlPullParser parser) throws Exception {
            Element element = new Element(parser.getName(), parser.getNamespace());
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String namespace = parser.getAttributeNamespace(i);
                if (namespace == null || namespace.isEmpty()) {
                    element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    element.children.add(read(parser));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                }
            }
            element.text = text.toString();
            return element;
        }

        private void stanza(Element stanza) {
            if (stanza.name.equals("iq")) {
                iq(stanza);
            } else if (user == null) {
                // Nothing but IQs before authentication.
                write("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
                close();
            } else if (stanza.name.equals("presence")) {
                presence(stanza);
            } else if (stanza.name.equals("message")) {
                message(stanza);
            }
        }

        private void iq(Element iq) {
            String type = iq.attributes.get("type");
            String id = iq.attributes.get("id");
            Element query = iq.children.isEmpty() ? null : iq.children.get(0);
            String namespace = query == null ? "" : query.namespace;
            String to = iq.attributes.get("to");
            if ("result".equals(type) || "error".equals(type)) {
                // Answers to the server's own IQs (token, pushes); answers between users are passed on.
                if (user != null && to != null && to.contains("@")) {
                    forward(iq, to);
                }
                return;
            }
            if (namespace.equals("jabber:iq:auth")) {
                auth(iq, type, id, query);
            } else if (namespace.equals("jabber:iq:register") && "set".equals(type)) {
                String name = node(query.childText("username") == null ? "" : query.childText("username"));
                if (exists(name) && password().equals(query.childText("password"))) {
                    write(result(id, ""));
                } else {
                    write(error(id, "409", "cancel", "conflict"));
                }
            } else if (user == null) {
                write(error(id, "401", "auth", "not-authorized"));
            } else if (to != null && to.contains("@") && !node(to).equals(user)) {
                forward(iq, to);
            } else if (namespace.equals("jabber:iq:roster")) {
                roster(iq, type, id, query);
            } else if (namespace.equals("urn:xmpp:ping")) {
                write(result(id, ""));
            } else if (namespace.equals("jabber:iq:notify")) {
                write(result(id, ""));
                deliverWaiting();
            } else {
                write(error(id, "501", "cancel", "feature-not-implemented"));
            }
        }

        private void auth(Element iq, String type, String id, Element query) {
            String name = node(query.childText("username") == null ? "" : query.childText("username"));
            if ("get".equals(type)) {
                write(result(id, "<query xmlns=\"jabber:iq:auth\"><username>" + escape(name)
                        + "</username><password/><resource/></query>"));
                return;
            }
            if (!exists(name) || !password().equals(query.childText("password"))) {
                write(error(id, "401", "auth", "not-authorized"));
                return;
            }
            String resource = query.childText("resource");
            Session previous = online.put(name, this);
            if (previous != null && previous != this) {
                previous.close();
            }
            user = name;
            this.resource = resource == null || resource.isEmpty() ? "mobile" : resource;
            write("<iq type=\"result\" id=\"" + escape(id) + "\" to=\"" + escape(jid()) + "\"/>");
            write("<iq type=\"set\" id=\"token" + token().substring(0, 6) + "\" to=\"" + escape(jid())
                    + "\"><token xmlns=\"jabber:iq:token\">" + token() + "</token></iq>");
        }

        private void roster(Element iq, String type, String id, Element query) {
            StringBuilder items = new StringBuilder();
            synchronized (backend.state) {
                for (Element item : query.children) {
                    // The app sets a friend's remark with a roster set.
                    State.Friend friend = backend.state.friendRecord(user, node(String.valueOf(item.attributes.get("jid"))));
                    if ("set".equals(type) && friend != null && item.attributes.containsKey("name")) {
                        friend.remark = item.attributes.get("name");
                        friend.time = backend.state.tick();
                    }
                }
                if ("set".equals(type)) {
                    backend.state.save();
                    write(result(id, ""));
                    return;
                }
                for (State.Friend friend : backend.state.friendsOf(user)) {
                    if (!friend.deleted) {
                        items.append("<item jid=\"").append(escape(friend.friend + "@" + domain)).append('"');
                        if (!friend.remark.isEmpty()) {
                            items.append(" name=\"").append(escape(friend.remark)).append('"');
                        }
                        items.append(" subscription=\"both\"/>");
                    }
                }
            }
            write(result(id, "<query xmlns=\"jabber:iq:roster\">" + items + "</query>"));
        }

        private void presence(Element presence) {
            String to = presence.attributes.get("to");
            if (to != null) {
                forward(presence, to);
                return;
            }
            String type = presence.attributes.get("type");
            presence.attributes.put("from", jid());
            String xml = presence.toXml(CLIENT);
            if (type == null || type.equals("available")) {
                boolean first = !available;
                available = true;
                broadcastPresence(xml);
                if (first) {
                    for (String friend : friends()) {
                        Session session = online.get(friend);
                        if (session != null && session.available) {
                            write("<presence from=\"" + escape(session.jid()) + "\"/>");
                        }
                    }
                }
                deliverWaiting();
            } else if (type.equals("unavailable")) {
                available = false;
                broadcastPresence(xml);
            }
        }

        private void message(Element message) {
            String to = message.attributes.get("to");
            if (to == null) {
                return;
            }
            message.attributes.remove("from");
            for (Map.Entry<String, MessageHandler> handler : handlers.entrySet()) {
                if (domainOf(to).startsWith(handler.getKey())) {
                    handler.getValue().message(user, to, message);
                    return;
                }
            }
            if (!route(jid(), to, message.toXml(CLIENT))) {
                message.attributes.put("type", "error");
                message.attributes.put("from", to);
                message.attributes.remove("to");
                write(message.toXml(CLIENT).replaceFirst("</message>$",
                        "<error code=\"503\" type=\"cancel\"><service-unavailable"
                                + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></message>"));
            }
        }

        private void forward(Element stanza, String to) {
            Session session = online.get(node(to));
            stanza.attributes.put("from", jid());
            if (session != null) {
                session.write(stanza.toXml(CLIENT));
            } else if (stanza.name.equals("iq")) {
                write(error(stanza.attributes.get("id"), "503", "cancel", "service-unavailable"));
            }
        }

        /** Sends the messages kept for this user, in order, and forgets them. */
        private void deliverWaiting() {
            List<String> waiting;
            synchronized (backend.state) {
                waiting = backend.state.imWaiting.remove(user);
                if (waiting != null) {
                    backend.state.save();
                }
            }
            if (waiting != null) {
                for (String xml : waiting) {
                    write(xml);
                }
            }
        }

        private void broadcastPresence(String xml) {
            for (String friend : friends()) {
                Session session = online.get(friend);
                if (session != null && session.available) {
                    session.write(xml);
                }
            }
        }

        private List<String> friends() {
            List<String> names = new ArrayList<String>();
            synchronized (backend.state) {
                for (State.Friend friend : backend.state.friendsOf(user)) {
                    if (!friend.deleted) {
                        names.add(friend.friend);
                    }
                }
            }
            return names;
        }

        private boolean exists(String name) {
            synchronized (backend.state) {
                return backend.state.accounts.containsKey(name);
            }
        }

        private String result(String id, String child) {
            return "<iq type=\"result\" id=\"" + escape(String.valueOf(id)) + "\"" + (user == null ? "" : " to=\""
                    + escape(jid()) + "\"") + ">" + child + "</iq>";
        }

        private String error(String id, String code, String type, String condition) {
            return "<iq type=\"error\" id=\"" + escape(String.valueOf(id)) + "\"><error code=\"" + code + "\" type=\""
                    + type + "\"><" + condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>";
        }
    }
}
