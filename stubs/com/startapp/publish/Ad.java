// Stand-in for the StartApp SDK: an ad that reports to a listener.
package com.startapp.publish;

public interface Ad {
}
