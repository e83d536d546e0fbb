/*
 * Exchanges text messages over UDP between devices on the local network, using one port for both
 * sending and receiving. The constructor works out the local address, sets the broadcast address,
 * opens a listening socket bound to PORT and creates a separate sending socket. A Hilo thread
 * repeatedly calls receiveDato and appends each trimmed message to readingFeed. Callers search and
 * consume that list under this object's lock. sendDato targets either the broadcast address or
 * remoteHost, and any send error is added to the same feed as text.
 */
package com.evratec.infiniteloop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class SocketData {

	public Context context;
	
	//datos para el server y el cliente
	public int PORT = 20000;
	/**
	 * PORT is both the port this socket binds and the destination port of every packet sendDato
	 * writes, so peers must use the same value.
	 */
	public DatagramSocket listener;
	public DatagramSocket speaker;
	/**
	 * remoteHost is the unicast target in sendDato. Once settingUp is false, it is also the only
	 * sender whose packets receiveDato accepts. clearTodo resets it to null.
	 */
	public InetAddress remoteHost = null;
	public InetAddress broadCast = null;
	public InetAddress localHost = null;
	
	public Hilo readingThread;
	/**
	 * readingFeed is shared between the reader thread and callers. It is guarded by this object's
	 * monitor: the synchronized methods below and the synchronized blocks in Hilo and sendDato.
	 */
	public ArrayList<String> readingFeed = new ArrayList<String>();
	
	public boolean gettingFeed = false;

	
	
	//bit para definir la identificacion que se toma para agregar al cliente
	public boolean settingUp = true;
	
	
	public SocketData(Context cont){
		
		context=cont;
		defineHosts();
		defineSockets();
	}
	
	public void defineHosts(){
        try {
        	WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        	DhcpInfo dhcp = wifiMan.getDhcpInfo();
        	int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
    	    byte[] quads = new byte[4];
    	    for (int k = 0; k < 4; k++)
    	      quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
    	    broadCast = InetAddress.getByName("255.255.255.255");
    	    
    	    
    	    
    	    // The address is unpacked low byte first, so an int value of 0x0101A8C0 gives the
    	    // octets C0, A8, 01, 01, which is 192.168.1.1.
    	    int addressValue = dhcp.ipAddress;
    	    byte[] quads2 = new byte[4];
    	    for (int k = 0; k < 4; k++)
    	      quads2[k] = (byte) ((addressValue >> k * 8) & 0xFF);
    	    localHost = InetAddress.getByAddress(quads2);
        } catch (Exception e) {        
            throw new RuntimeException(e);
        }
	}

	
	public void defineSockets(){
        try {
        	// Sockets are created only once. If binding PORT throws, the failure is rethrown
        	// unchecked, so the constructor fails with it.
        	if (listener == null){
        	listener = new DatagramSocket(null);
        	// Address reuse must be enabled before bind takes effect, which is why the socket is
        	// created unbound with a null address and bound afterwards.
        	listener.setReuseAddress(true);
        	listener.bind(new InetSocketAddress(PORT));
        	listener.setBroadcast(true);
        	
        	speaker = new DatagramSocket(null);
        	}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	
        
	}
		
	
	public boolean verifyConn(){
		boolean conn = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// Returns false when there is no active network. A network that is still connecting
		// already counts as connected.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting())
			conn = true;
		return conn;
	}
	
	
    public class Hilo extends Thread
    {
       /**
        * continuar is volatile so that detenElHilo, called from another thread, is seen by the
        * loop without locking.
        */
       private volatile boolean continuar = true;

 
       public void detenElHilo()
       {
            continuar = false;
        }
 
       public void run()
      {
         while( continuar )
         {

        	 // Reception pauses by spinning for as long as gettingFeed is true.
        	 while (gettingFeed){
        	 }	 			
        	
        	// receiveDato returns null for rejected senders and timeouts, and those results are
        	// skipped.
        	String tempFeed = receiveDato();
        		
        	if (tempFeed != null)
        	 synchronized (SocketData.this) {
        	  // trim removes the NUL characters that fill the rest of the 1024-byte buffer. For
        	  // example, a 5-byte message decodes to 5 characters plus 1019 NULs.
        	  readingFeed.add(tempFeed.trim());
        	 }
		}
      }
    }
    
    
	public void iniciaReading(){
		// Stopping only clears the flag, so the old thread ends after its current blocking receive
		// returns. Until then, it and the new thread may both be reading.
		if (readingThread != null && readingThread.isAlive())
			readingThread.detenElHilo();
    	readingThread = new Hilo();
    	readingThread.start();
	}
	public void terminaReading(){
		if (readingThread != null && readingThread.isAlive())
			readingThread.detenElHilo();
	}
	
	
	public void sendDato(String texto, boolean general) {
		// Sends a DatagramPacket containing the message
		// to the broadcast address or to the current remoteHost
		try{ 
			// The text is encoded with the platform default charset, and receiveDato decodes with
			// the same default.
			byte[] data = texto.getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length, 
					general ? broadCast: remoteHost, PORT);
			speaker.send(packet);
		} catch (Exception e)
		{
			synchronized (this) {
				readingFeed.add(("IOError: " + e.toString()));
			}

		}
	}
	
	public String receiveDato() {
		// Blocks until a datagram is received via the current
		// instance of DatagramSocket "listener" and returns
		// a String representation of the CONTENT of the packet.
		String recibido=null;
		try{
			// Datagrams longer than 1024 bytes are truncated to this buffer by receive.
			byte[] data = new byte[1024];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			//espera a que se reciba el paquete (lee lo que llegue)
			listener.receive(packet);
			
			// While settingUp is true, packets from any sender are accepted. Afterwards, only
			// those from remoteHost are kept, so a null remoteHost drops every packet.
			if(settingUp){
				recibido = (new String(packet.getData()));
			}else{
				if (packet.getAddress().equals(remoteHost))
					recibido = (new String(packet.getData()));
			}

		} catch (SocketTimeoutException ste)
		{
		} catch (IOException e)
		{
			// Read errors are returned as text with an "IOError: " prefix, so they end up in
			// readingFeed like ordinary messages.
			recibido = "IOError: " + e.getMessage();
		} catch (Exception ee)
		{
			recibido = "ExError: " + ee.getMessage();
		}
		
		return recibido;
	}
	
	
	/**
	 * Returns null when the feed is empty. Otherwise it returns the live list itself, not a copy.
	 */
	public synchronized ArrayList<String> getReadingFeed(){
		if (readingFeed == null || readingFeed.size() <= 0)
			return null;
		else
			return readingFeed;
	}
	public synchronized boolean readingFeedContains(String busc){
		for (int i = 0; i < readingFeed.size(); i++) {
			if (readingFeed.get(i).contains(busc))
				return true;
		}
		return false;
	}
	/**
	 * Removes and returns the first entry containing busc, or returns null when no entry matches.
	 */
	public synchronized String getFeedContains(String busc){
		String cadena = null;
		for (int i = 0; i < readingFeed.size(); i++) {
			if (readingFeed.get(i).contains(busc)){
				cadena = readingFeed.get(i);
				readingFeed.remove(i);
				return cadena;
			}
		}
		return cadena;
	}
	/**
	 * If the address cannot be resolved, the exception is swallowed and remoteHost keeps its
	 * previous value.
	 */
	public void defineRemoteHost(String ip){
		try{
			remoteHost = InetAddress.getByName(ip);

		} catch (Exception e)
		{
			
		}
	}

	/**
	 * Resets the session to its setup state, but the sockets stay open. Afterwards, iniciaReading
	 * can start reading again on the same ports.
	 */
	public void clearTodo(){
		terminaReading();
		readingFeed = new ArrayList<String>();
		remoteHost = null;
		settingUp = true;
		
		defineHosts();
		
	}
}
