import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import com.android.tools.build.jetifier.processor.TransformationResult;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Jetifier driver (support library -> AndroidX), run with Java's single-file source launcher:
 *   java -cp <jetifier-processor classpath> src/build/Jetify.java in1.aar out1.aar [in2.aar out2.aar ...]
 * Libraries that already reference androidx.* are copied unchanged.
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor processor = Processor.Companion.createProcessor4(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                false,  // reversedMode
                false,  // rewritingSupportLib
                true,   // useFallbackIfTypeIsMissing
                false,  // allowAmbiguousPackages
                true,   // stripSignatures
                null,   // dataBindingVersion
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        TransformationResult result = processor.transform2(files, true /* copyUnmodifiedLibsAlso */, true /* skipLibsWithAndroidXReferences */);
        System.out.println("jetifier: rewrote " + result.getNumberOfLibsModified() + " of " + files.size() + " libraries");
    }
}
