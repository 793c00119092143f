package com.gprinter.io;

/** Stand-in for the Gprinter SDK's network (WiFi) port: the printer at ip:port (see PortManager). */
public class EthernetPort extends PortManager {
    public EthernetPort(String ip, int port) {
        super(ip + ":" + port);
    }
}
