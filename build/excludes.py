#!/usr/bin/env python3
"""Developer tool: finds the largest set of source files that compiles on its own and writes the
rest into pom.xml's compiler excludes, one marked block per part.

Each round compiles every file not yet excluded (src/main/java, stubs/, R) with javac, without a
source path, and excludes the files that have errors; files that used an excluded one fail in the
next round. Stops when a round is clean. Needs one `mvn generate-sources` first.
    build/excludes.py            # write pom.xml
    build/excludes.py --dry-run  # print the counts only
"""
import os, re, subprocess, sys, tempfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(BASE)
ROOTS = ['src/main/java', 'stubs']
# part of a file, by the first matching path prefix (relative to its source root)
PARTS = [
    ('com/brinevik/cmdm/', 'cmdm'),
    ('com/brinevik/core/', 'core'), ('com/brinevik/component/', 'component'),
    ('com/brinevik/android/', 'brinevik-android'),
    ('com/melvenia/loginlib/', 'sdk'),
    ('com/melvenia/', 'melvenia'), ('com/brinevik/', 'melvenia'), ('com/lansaNia/', 'melvenia'),
    ('', 'sdk'),
]

def part_of(rel):
    for prefix, part in PARTS:
        if rel.startswith(prefix):
            return part

def classpath():
    if not os.path.exists('target/cp-deps.txt'):
        subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=target/cp-deps.txt'], check=True)
    cp = [p for p in open('target/cp-deps.txt').read().strip().split(':') if not p.endswith('.aar')]
    for d in sorted(os.listdir('target/unpacked')):
        j = os.path.join('target/unpacked', d, 'classes.jar')
        if os.path.exists(j):
            cp.append(j)
    return ':'.join(cp)

def sources():
    out = []
    for root in ROOTS:
        for dp, _, fs in os.walk(root):
            out += [os.path.join(dp, f) for f in fs if f.endswith('.java')]
    for dp, _, fs in os.walk('target/generated-sources/r'):
        out += [os.path.join(dp, f) for f in fs if f.endswith('.java')]
    return sorted(out)

def compile_round(files, cp, out):
    lst = os.path.join(out, 'files.txt')
    open(lst, 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-proc:none', '-implicit:none', '-XDshould-stop.ifError=FLOW',
                        '-Xmaxerrs', '1000000', '-J-Xmx6g', '-d', os.path.join(out, 'classes'),
                        '-cp', cp, '@' + lst], capture_output=True, text=True)
    bad = set()
    for line in r.stdout.splitlines() + r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error', line)
        if m:
            p = os.path.relpath(os.path.abspath(m.group(1)), BASE)
            bad.add(p)
    if r.returncode != 0 and not bad:
        sys.stderr.write((r.stdout + r.stderr)[-3000:])
    return bad, r.returncode

def main():
    cp = classpath()
    files = sources()
    excluded = set()
    with tempfile.TemporaryDirectory() as out:
        for n in range(1, 60):
            files = sources()
            todo = [f for f in files if f not in excluded]
            bad, rc = compile_round(todo, cp, out)
            if rc != 0 and not bad:  # a file changed under us: once more
                bad, rc = compile_round([f for f in sources() if f not in excluded], cp, out)
            bad = {b for b in bad if not b.startswith('target/')}
            print(f'round {n}: {len(todo)} files, {len(bad)} with errors', flush=True)
            if not bad:
                if rc != 0:
                    print('javac failed without file errors', file=sys.stderr)
                    sys.exit(1)
                break
            excluded |= bad
    blocks = {}
    for f in sorted(excluded):
        root = next(r for r in ROOTS if f.startswith(r + '/'))
        rel = f[len(root) + 1:]
        blocks.setdefault(part_of(rel), []).append(rel)
    for part, fs in sorted(blocks.items()):
        print(f'{part}: {len(fs)} excluded')
    if '--dry-run' in sys.argv:
        return
    text = ''
    for part, fs in sorted(blocks.items()):
        text += f'                        <!-- part {part}: {len(fs)} files that do not compile yet -->\n'
        # '$' is Maven's escape character in a pom: match it with '?'
        text += ''.join(f'                        <exclude>{f.replace("$", "?")}</exclude>\n' for f in fs)
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- BEGIN EXCLUDES -->\n).*?(\s*<!-- END EXCLUDES -->)',
                 lambda m: m.group(1) + text.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)

main()
