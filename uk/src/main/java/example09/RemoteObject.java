/*
 * Supplies two socket addresses: the local host at port 1000, and a fixed host name at port 2000.
 */
package example09;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class RemoteObject
{

	public InetSocketAddress getISA()
	{
		try
		{
			return new InetSocketAddress(InetAddress.getLocalHost(),1000);
		}
		catch(UnknownHostException e)
		{
			e.printStackTrace();
			// Returns null when the local host cannot be resolved, so callers must handle null.
			return null;
		}
	}

	public InetSocketAddress getISA2()
	{
		return new InetSocketAddress("other-host.example",2000);
	}

}
