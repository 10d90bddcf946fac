/*
 * Stand-in for the mini POS vendor's slam.ajni.Psam_information_cls (PSAM card information filled
 * by the native library; no registry serves it). Written from this app's callers, which only pass
 * it through to JniCall, so it holds nothing.
 */
package slam.ajni;

/** PSAM card information; the stand-in terminal has no PSAM slot, so nothing is filled in. */
public class Psam_information_cls {
}
