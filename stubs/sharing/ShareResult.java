// Stand-in for the Facebook share result: the callers only need to receive one.
package sharing;

public class ShareResult {
}
