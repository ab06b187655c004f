/*
 * Stand-in for a piece of the host: under Robolectric android.net.InetAddresses.isNumericAddress answers true
 * for host names too, so the Aliyun OSS SDK takes its endpoint for an IP address and refuses it. This one
 * tells IPv4 and IPv6 literals from names, as a phone does. Compiled with the tests only; every run (the start
 * command too) uses it through src/test/resources/robolectric.properties.
 */
package stub.host;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InetAddresses.class)
public class InetAddressesStandIn {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (address.contains(":") && address.matches("[0-9a-fA-F:.]+"));
    }
}
