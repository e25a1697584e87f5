/*
 * Walks every network interface and its addresses and returns the first IPv4 address that is not
 * loopback. If only loopback IPv4 addresses exist, it returns the last one seen. It returns null
 * when there is no IPv4 address or when enumeration fails.
 */
package cn.melvotra.electronicofficeplatform.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** 本机的IPv4地址（访问网络接口，须在子线程中调用） */
public class GetNetIp {
	public static String GetIp() {
		String ip = null;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						ip = address.getHostAddress();
						// 优先返回非回环地址
						if (!address.isLoopbackAddress()) {
							return ip;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}
}
