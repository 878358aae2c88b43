import os,re,collections,sys
root='/work/main'
lib=set(open('/tmp/miss/lib.txt').read().split())
libpk=set(x.rsplit('.',1)[0] for x in lib)
decl=set(); pkgs=set()
files=[]
for base in ['src/main/java','stubs/java','/tmp/kc/aapt-gen']:
    b=os.path.join(root,base) if not base.startswith('/') else base
    for r,d,f in os.walk(b):
        for x in f:
            if x.endswith(('.kt','.java')): files.append(os.path.join(r,x))
pat_pkg=re.compile(r'^\s*package\s+([\w.]+)',re.M)
pat_decl=re.compile(r'^(?:public |internal |private |abstract |open |sealed |data |enum |annotation |inline |value |final |static |fun interface )*(?:class|interface|object|typealias|enum class|annotation class|fun|val|var|@interface|enum|record)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)',re.M)
src={}
for p in files:
    s=open(p,errors='replace').read(); src[p]=s
    m=pat_pkg.search(s); pk=m.group(1) if m else ''
    pkgs.add(pk)
    for d in pat_decl.findall(s): decl.add(pk+'.'+d)
imp=re.compile(r'^import\s+(static\s+)?([\w.]+)(?:\s+as\s+\w+)?\s*;?\s*$',re.M)
miss=collections.defaultdict(set)
for p,s in src.items():
    if '/src/main/java/' not in p: continue
    for st,q in imp.findall(s):
        if q.endswith('.*'): continue
        parts=q.split('.')
        ok=False
        for i in range(len(parts),0,-1):
            c='.'.join(parts[:i])
            if c in decl or c in lib: ok=True;break
        if not ok and parts[0] not in ('android','java','javax','kotlin','kotlinx','dalvik','org') :
            miss[q].add(p.split('/src/main/java/')[1])
rows=sorted(miss.items(), key=lambda kv:-len(kv[1]))
with open('/tmp/miss/missing.tsv','w') as o:
    for q,fs in rows: o.write(f"{len(fs)}\t{q}\t{' '.join(sorted(fs)[:6])}\n")
print(len(rows))
