// Stand-in for the LoopMe SDK's load error.
package com.loopme;

public class LoopMeError {
}
