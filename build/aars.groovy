// Run by the pom in generate-sources: puts each AAR's classes.jar on the class paths, makes R and
// resources.ap_ with one aapt call, adds the source roots, writes Robolectric's test_config.properties
// and undoes the relocation in the kotlin-android-extensions jar (kotlin-maven-plugin runs the plain compiler).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir, t = new File(project.build.directory), aars = new File(t, 'aar'), gen = new File(t, 'generated-sources/r')
aars.deleteDir(); gen.mkdirs()
def res = [], pkgs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def d = new File(aars, "$a.groupId.$a.artifactId")
    new ZipFile(a.file).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e -> def f = new File(d, e.name); f.parentFile.mkdirs(); f.bytes = z.getInputStream(e).bytes }
    }
    def r = new File(d, 'res'), rtxt = new File(d, 'R.txt')
    if (a.scope != 'test' && (r.list() || rtxt.size())) {
        pkgs << (new File(d, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (r.list()) {
            res << r
            r.eachFileRecurse { f -> if (f.name.endsWith('.xml')) f.text = f.text.replaceAll(/<id name=("[^"]+")\s*\/>/, '<item type="id" name=$1/>') }
        }
    }
    a.file = new File(d, 'classes.jar')
    a.artifactHandler = new DefaultArtifactHandler('aar')
    a.artifactHandler.addedToClasspath = true
}
def manifest = new File(base, 'src/main/AndroidManifest.xml'), apk = new File(t, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors', '-M', manifest,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', new File(base, 'src/main/res')] +
          res.collectMany { ['-S', it] } + ['-J', gen, '--extra-packages', pkgs.join(':'), '-F', apk]
def p = cmd*.toString().execute()
p.waitForProcessOutput(System.out, System.err)
if (p.exitValue()) throw new RuntimeException('aapt failed')
[gen, new File(base, 'stubs/java')].each { project.addCompileSourceRoot(it.path) }
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
def cfg = new File(t, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=$manifest\nandroid_resource_apk=$apk\nandroid_custom_package=com.ixtato.clouder\n"
def kae = new File(t, 'kotlin-android-extensions.jar'), rules = new File(t, 'kae.rules')
if (!kae.exists()) {
    rules.text = 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1\n'
    new org.pantsbuild.jarjar.Main().process(rules, pluginArtifacts.find { it.artifactId == 'kotlin-android-extensions' }.file, kae)
}
