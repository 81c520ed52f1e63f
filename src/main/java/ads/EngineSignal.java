package ads;

/** Signal that a JS engine has loaded. */
public class EngineSignal {
}
