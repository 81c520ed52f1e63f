// Stand-in for an unidentified SDK's task result (not served): type only.
package results;

public class TaskResult {
}
